/*
 * Records one Equipamento taking part in an ApuracaoLeituraProdutosAtivos result, stored in
 * APURACAO_LEIT_PRD_ATV_MAQ. It sits in the middle of a three-level tree. The parent's machine
 * list cascades to this row, and this row's product list cascades on to
 * ApuracaoLeituraProdutosAtivosProdutos rows, which point back through their
 * apuracaoLeituraProdutosMaquinas property. Equality works on the identifier, as in the other
 * entities.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity 
@Table(name = "APURACAO_LEIT_PRD_ATV_MAQ")
@QueryClassFinder(name = "Apuracao Leitura Produtos Ativos Maquina")
@DinamycReportClass(name = "Apuracao Leitura Produtos Ativos Maquina")
public class ApuracaoLeituraProdutosAtivosMaquinas implements Serializable {

	private Long identificador;
	private Equipamento ativo;
	private ApuracaoLeituraProdutosAtivos apuracaoLeituraProdutosAtivos;
	private List<ApuracaoLeituraProdutosAtivosProdutos> apuracaoLeituraProdutos = new ArrayList<ApuracaoLeituraProdutosAtivosProdutos>();

	public ApuracaoLeituraProdutosAtivosMaquinas() {
	}

	@Id
	@Column(name="ID_APR_LEIT_PRD_ATV_MAQ", unique=false, nullable = false, insertable = true, updatable=true ) 
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APR_LEIT_PRD_ATV_MAQ")
	@QueryFieldsFinder (fields={ 
			@QueryFieldFinder(field="identificador", name="Identificador") } )
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one on ID_EQUIPAMENTO with no cascade, so the Equipamento must already be saved
	 * before this row is flushed.
	 */
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_EQUIPAMENTO" )
	@DinamycReportMethods(name = "Equipamento") 
	@ForeignKey(name="FK_AP_LEI_PROD_AT_MAQ_ATIVO")
	public Equipamento getAtivo() {
		return ativo;
	}

	public void setAtivo(Equipamento equipamento) {
		this.ativo = equipamento;
	}

	/**
	 * Owning side of the parent link. Unlike the item entity it is lazy, so reaching the parent
	 * from a machine needs the session that loaded it.
	 */
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name="ID_APURACAO_LEITURA_PROD_ATV")
	@DinamycReportMethods(name="Apuracao Leitura Produtos Ativos")
	@ForeignKey(name = "FK_AP_LEI_PROD_AT_MAQ_LEI_PR_AT")			
	public ApuracaoLeituraProdutosAtivos getApuracaoLeituraProdutosAtivos() {
		return apuracaoLeituraProdutosAtivos;
	}

	public void setApuracaoLeituraProdutosAtivos(ApuracaoLeituraProdutosAtivos apuracaoLeituraProdutosAtivos) {
		this.apuracaoLeituraProdutosAtivos = apuracaoLeituraProdutosAtivos;
	}

	public String toString() {
	    return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}
	
	/**
	 * Equal by identifier when both are set, and otherwise only to itself. Example: a new machine
	 * and a saved machine with id 3 are unequal even if they hold the same Equipamento.
	 */
	public boolean equals(Object other) {
	    if(!( other instanceof ApuracaoLeituraProdutosAtivosMaquinas )) return false;
	    ApuracaoLeituraProdutosAtivosMaquinas castOther = (ApuracaoLeituraProdutosAtivosMaquinas)other;
	    if ((this.getIdentificador() == null) 
	    		|| (castOther.getIdentificador() == null))
	    	return super.equals(other);
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	  }
	  
	 /**
	  * Depends only on the identifier, so a new machine's hash changes once it is saved.
	  */
	 public int hashCode() {
	    return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	 }

	/**
	 * Inverse list with full cascade: products are saved and deleted with the machine. Each
	 * product is linked only if its apuracaoLeituraProdutosMaquinas is set to this object.
	 */
	@OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "apuracaoLeituraProdutosMaquinas")
	@Cascade({ CascadeType.ALL })
	@DinamycReportMethods(name = "Apuracao Leitura Produtos Ativos Produtos")
	public List<ApuracaoLeituraProdutosAtivosProdutos> getApuracaoLeituraProdutos() {
		return apuracaoLeituraProdutos;
	}

	public void setApuracaoLeituraProdutos(List<ApuracaoLeituraProdutosAtivosProdutos> apuracaoLeituraProdutos) {
		this.apuracaoLeituraProdutos = apuracaoLeituraProdutos;
	}
	
	

	
}
