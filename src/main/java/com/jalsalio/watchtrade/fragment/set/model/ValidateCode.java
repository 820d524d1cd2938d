/*
 * Plain holder of three public strings: status, code and mobile.
 */
package com.jalsalio.watchtrade.fragment.set.model;

public class ValidateCode {
	 public String status;
     public String code;
     public String mobile;
    

}
