/*
 * Wraps one list item under a type tag taken from the constants below. Depending on the
 * constructor used, it holds a Circle or a CircleComment, plus a boolean commentMore flag.
 */
package com.velrarel.model;

public class CircleDetail {
	
	/**
	 * The four codes 0 to 3 are never checked; setDataType accepts any int.
	 */
	public static final int kQuickEntry = 0;
	
	public static final int kComment = 1;
	
	public static final int kRecom = 2;
	
	public static final int kRecomTip = 3; // 为你推荐
	
	private int dataType;
	
	private Circle mCircle;
	
	private CircleComment mCircleComment;
	
	private boolean commentMore;
	
	/**
	 * Only the type is set, so getCircle and getCircleComment return null.
	 */
	public CircleDetail(int type){
		setDataType(type);
	}
	
	public CircleDetail(int type, Circle circle){
		setDataType(type);
		setCircle(circle);
	}
	
	public CircleDetail(int type, CircleComment comment){
		setDataType(type);
		setCircleComment(comment);
	}
	
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public Circle getCircle() {
		return mCircle;
	}

	public void setCircle(Circle mCircle) {
		this.mCircle = mCircle;
	}

	public CircleComment getCircleComment() {
		return mCircleComment;
	}

	public void setCircleComment(CircleComment mCircleComment) {
		this.mCircleComment = mCircleComment;
	}

	public boolean isCommentMore() {
		return commentMore;
	}

	public void setCommentMore(boolean commentMore) {
		this.commentMore = commentMore;
	}

}
