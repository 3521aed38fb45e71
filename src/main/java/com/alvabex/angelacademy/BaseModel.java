package com.alvabex.angelacademy;

import com.alvabex.angelacademy.prsr.LogUserDataClass;

/**
 * Reply of exam/storeExamResult/ (Api.storExamRes): the usual LogUserDataClass answer plus
 * "success", 1 when the result was stored.
 */
public class BaseModel extends LogUserDataClass {
    private int success;

    public int getSuccess() {
        return success;
    }
}
