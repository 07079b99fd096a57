/*
 * Status entry of one table; TableStatus supplies every parsed field.
 */
package com.dalrovex.foodex.retrofit_api.status.src_gen;

public class AssignmentLog extends TableStatus {
}
