/*
 * Maps one row of CONDICAO_USO_EVT_CTE to a persistent object holding an identifier, a description
 * of up to 100 characters and content of up to 1000. The mapping annotations sit on the getters,
 * so the persistence provider reads and writes state through each getter and setter pair, and
 * equality and hashing both key on the identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="CONDICAO_USO_EVT_CTE")
@DinamycReportClass(name="Condição Uso Evento CTe")
public class CondicaoUsoEvtCTe implements Serializable {

    private Long identificador;
    private String descricao;
    private String conteudo;
       
    /**
     * No generator is declared, so the identifier must be set through the setter before the entity
     * is persisted.
     */
    @DinamycReportMethods (name = "Identificador")
    @Id
    @Column(name="ID_CONDICAO_USO_EVT_CTE", unique=true)    
    public Long getIdentificador() {
      return identificador;
    }
 
    public void setIdentificador(Long identificador) {
      this.identificador = identificador;
    }
    
    @DinamycReportMethods (name = "Descrição")
    @Column(name="DESCRICAO",length=100)
    public String getDescricao() {
        return descricao;
    }
    
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    
    @DinamycReportMethods (name = "Conteúdo")
    @Column(name="CONTEUDO",length=1000)
    public String getConteudo() {
        return conteudo;
    }
    
    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }
    
    /**
     * Returns the description as is, so this gives null when no description has been set.
     */
    @Override
    public String toString() {
      return getDescricao();
    }
    
    @Override
    public boolean equals(Object other) {
      if (!(other instanceof CondicaoUsoEvtCTe))
        return false;
      // The two objects are compared by identifier only when both have one. Otherwise this falls
      // back to Object identity, so two unsaved instances are equal only if they are the same
      // object.
      if(this.getIdentificador()!=null && ((CondicaoUsoEvtCTe)other).getIdentificador()!=null){
	  	CondicaoUsoEvtCTe castOther = (CondicaoUsoEvtCTe) other;
	
	      return new EqualsBuilder().append(this.getIdentificador(),
	          castOther.getIdentificador()).isEquals();
      }else
  	   return super.equals(other);
    }
    
    /**
     * A null identifier is appended as null, so every unsaved instance hashes to the same value.
     */
    @Override
    public int hashCode() {
      return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
