/*
 * A cache slot for one dictionary block; block_no -1 marks it unassigned.
 */
package com.novell.collexion.morphology;

public class CacheBlock {

byte[] data = null;
int ref_count = 0;
int block_no = -1;
}
