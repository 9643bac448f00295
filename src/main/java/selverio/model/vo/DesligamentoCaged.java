/*
 * Maps the DESLIGAMENTO_CAGED table to an entity with a generated key, a code kept unique across
 * rows and a description of up to 120 characters. Report labels sit on each getter. The mapping
 * annotations are on the getters, so persistence goes through the getter and setter pairs. equals
 * and hashCode depend only on the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "DESLIGAMENTO_CAGED", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_DESLIGAMENTO_CAGED", columnNames = { "CODIGO" }) })
@DinamycReportClass(name = "Desligamento  Caged")
public class DesligamentoCaged implements Serializable {
   
   // Stays null until the provider assigns it on persist from the generator bound to
   // GEN_DESLIGAMENTO_CAGED.
   private Long identificador;
   private String codigo;
   private String descricao;
   
   @Id
   @Column(name = "id_desligamento_caged", nullable = false, unique = true)
   @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
   @SequenceGenerator(name = "sequence", sequenceName = "GEN_DESLIGAMENTO_CAGED")
   @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
   @DinamycReportMethods(name ="Identificador")
   public Long getIdentificador() {
      return identificador;
   }
   
   public void setIdentificador(Long identificador) {
      this.identificador = identificador;
   }
   
   // The column holds at most two characters and is not declared non-null here. The table-level
   // UNQ1 constraint still rejects a repeated code.
   @Column(name = "codigo", length = 2)
   @DinamycReportMethods(name ="Codigo Desligamento")
   public String getCodigo() {
      return codigo;
   }
   
   public void setCodigo(String codigo) {
      this.codigo = codigo;
   }
   
   @Column(name = "descricao", length = 120)
   @DinamycReportMethods(name ="Descricao Delisgamento")
   public String getDescricao() {
      return descricao;
   }
   
   public void setDescricao(String descricao) {
      this.descricao = descricao;
   }
   
   // The instanceof test also returns false for null, so the cast below cannot fail. Only
   // identifiers are compared after it.
   @Override
   public boolean equals(Object other) {
      if (!(other instanceof DesligamentoCaged))
         return false;
      DesligamentoCaged castOther = (DesligamentoCaged) other;
      return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
   }
   
   // Hashes the identifier alone, matching equals.
   @Override
   public int hashCode() {
      return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
   }
   
   // Joins code and description with a spaced dash: code 01 and description Test give "01 - Test".
   // A null part prints as the text null.
   @Override
   public String toString(){
      return  codigo +" - "+ descricao;
   }
}
