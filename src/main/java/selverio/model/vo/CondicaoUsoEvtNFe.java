/*
 * Maps one row of condicao_uso_evt_nfe to a persistent object with an identifier, a description of
 * up to 100 characters and content of up to 1000. The class has the same layout and equality rules
 * as the CTe counterpart: getter-based mapping, a manually assigned identifier, and equality by
 * identifier only when both sides have one.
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
@Table(name="condicao_uso_evt_nfe")
@DinamycReportClass(name="Condição Uso Evento NFe")
public class CondicaoUsoEvtNFe implements Serializable {

    private Long identificador;
    private String descricao;
    private String conteudo;
       
    /**
     * No generator is declared, so callers assign the identifier before persisting.
     */
    @DinamycReportMethods (name = "Identificador")
    @Id
    @Column(name="ID_condicao_uso_evt_nfe", unique=true)    
    public Long getIdentificador() {
      return identificador;
    }
 
    public void setIdentificador(Long identificador) {
      this.identificador = identificador;
    }
    
    @DinamycReportMethods (name = "Descrição")
    @Column(name="descricao",length=100)
    public String getDescricao() {
        return descricao;
    }
    
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    
    @Override
    public String toString() {
      return getDescricao();
    }
    
    @Override
    public boolean equals(Object other) {
      if (!(other instanceof CondicaoUsoEvtNFe))
        return false;
      // When either identifier is null, the comparison drops to Object identity instead of
      // comparing values.
      if(this.getIdentificador()!=null && ((CondicaoUsoEvtNFe)other).getIdentificador()!=null){
	  	CondicaoUsoEvtNFe castOther = (CondicaoUsoEvtNFe) other;
	
	      return new EqualsBuilder().append(this.getIdentificador(),
	          castOther.getIdentificador()).isEquals();
      }else
  	   return super.equals(other);
    }
    
    @Override
    public int hashCode() {
      // The hash depends only on the identifier, so it changes once an identifier is assigned.
      return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * This getter is mapped like the others even though it sits after hashCode, because the
     * provider reads mapping from annotated getters wherever they appear in the class.
     */
    @DinamycReportMethods (name = "Conteúdo")
	@Column(name="conteudo",length=1000)    
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}
    
}
