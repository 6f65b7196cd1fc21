/*
 * Holds a status code, a pair of bytes and a flag, stored exactly as given.
 */
package com.novell.collexion.morphology;

class VariableSet
{

  int   m_s;
  byte[]   m_pc;
  boolean m_next;

  VariableSet(int status, byte cc1, byte cc2, boolean fFlag) {
    m_s = status;
    m_pc = new byte[2];
    m_pc[0] = cc1;
    m_pc[1] = cc2;
    m_next = fFlag;
  }

}
