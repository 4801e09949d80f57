package com.velrarel.response;

public class CheckUpdateResponse {
}
