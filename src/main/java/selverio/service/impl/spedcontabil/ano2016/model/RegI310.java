/*
 * Holds only a private account code, which no method reads or writes.
 */
package selverio.service.impl.spedcontabil.ano2016.model;

public class RegI310 {
  private String codConta;
  
}
