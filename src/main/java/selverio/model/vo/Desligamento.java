/*
 * Maps the DESLIGAMENTO table to a persistent entity with a generated numeric key, a unique code
 * of up to two characters and a required description of up to 60 characters. The JPA mapping sits
 * on the getters, so the provider reads and writes state through the getter and setter pairs. The
 * report annotations on those getters label the columns. Equality and hashing use only the
 * identifier.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "DESLIGAMENTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_DESLIGAMENTO", columnNames = { "CODIGO" }) })
@DinamycReportClass(name = "Desligamento")
public class Desligamento implements Serializable {

   // Null until the provider assigns it on persist through the generator bound to
   // GEN_DESLIGAMENTO.
   private Long identificador;
   private String descricao;
   private String codigo;

   @Id
   @Column(name = "ID_DESLIGAMENTO", nullable = false)
   @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
   @SequenceGenerator(name = "sequence", sequenceName = "GEN_DESLIGAMENTO")
   @DinamycReportMethods(name = "Identificador")
   @QueryFieldsFinder(fields = {
      @QueryFieldFinder(field = "identificador", name = "Identificador")})
   public Long getIdentificador() {
      return identificador;
   }

   @Column(name = "CODIGO", length = 2, nullable = false, unique = true)
   @DinamycReportMethods(name = "Código")
   public String getCodigo() {
      return codigo;
   }

   @Column(name = "DESCRICAO", length = 60, nullable = false)
   @DinamycReportMethods(name = "Descrição")
   public String getDescricao() {
      return descricao;
   }

   public void setIdentificador(Long identificador) {
      this.identificador = identificador;
   }

   public void setCodigo(String codigo) {
      this.codigo = codigo;
   }

   public void setDescricao(String descricao) {
      this.descricao = descricao;
   }

   // Compares identifiers only, so instances with the same key are equal even when code or
   // description differ. Two unsaved instances, both with a null key, also compare equal.
   @Override
   public boolean equals(Object other) {
      if (!(other instanceof Desligamento))
         return false;
      Desligamento castOther = (Desligamento) other;
      if (castOther == null)
         return false;
      return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
   }

   // Shows only the description, so it returns null while descricao is unset.
   @Override
   public String toString() {
      return descricao;
   }

   // Built from the same single field as equals, so equal instances get equal hash codes.
   @Override
   public int hashCode() {
      return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
   }

   // Transient keeps this out of the column mapping, and it returns the same key as
   // getIdentificador.
   @Transient
   public Long getChavePrimaria() {
      return identificador;
   }
}
