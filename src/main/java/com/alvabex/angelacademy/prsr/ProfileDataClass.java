/*
 * Holds the profile reply in one nested User. The classes have no setters or constructors, so
 * values appear only when the reply is read into them.
 */
package com.alvabex.angelacademy.prsr;

/**
 * Reply of student/profile/: the logged-in user's details in "user".
 */
public class ProfileDataClass {
    /**
     * Null when the reply has no "user" key.
     */
    private User user;

    public User getUser() { return user; }

    /**
     * The user's name, contact details and postal address.
     */
    public static class User {
        private String name;
        private String mobile1;
        private String email;
        private String address1;
        private String address2;
        private String state;
        private String district;
        private String city;
        /**
         * Kept as text like every other field; callers parse it if they need a number.
         */
        private String pincode;

        public String getName() { return name; }
        public String getMobile1() { return mobile1; }
        public String getEmail() { return email; }
        public String getAddress1() { return address1; }
        public String getAddress2() { return address2; }
        public String getState() { return state; }
        public String getDistrict() { return district; }
        public String getCity() { return city; }
        public String getPincode() { return pincode; }
    }
}
