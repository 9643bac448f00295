/*
 * Maps one row of APURACAO_LEIT_PRD_ATV_PROD: a GradeCor with its quantity, unit value and total,
 * attached to an ApuracaoLeituraProdutosAtivosMaquinas and to the LeituraProdutosAtivosItemSaida
 * rows that point back at it. The mapping annotations sit on the getters, so Hibernate reads and
 * writes state through these getters and setters rather than through the fields. No arithmetic
 * happens here: valorTotal is stored as given, and nothing ties it to quantidade times
 * valorUnitario. Identity follows the generated identificador once both sides have one.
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
@Table(name="APURACAO_LEIT_PRD_ATV_PROD")
@QueryClassFinder(name = "Apuracao Leitura Produtos Ativos Produtos")
@DinamycReportClass(name = "Apuracao Leitura Produtos Ativos Produtos")

public class ApuracaoLeituraProdutosAtivosProdutos implements Serializable{
	
	
	private Long identificador;
	private GradeCor gradeCor;
	private Double quantidade;
	private Double valorUnitario;
	private Double valorTotal;
	
	/**
	 * Starts empty rather than null, so items can be added to a new instance before it is saved;
	 * on load Hibernate puts its own collection here.
	 */
	private List<LeituraProdutosAtivosItemSaida> itensLeitura = new ArrayList<LeituraProdutosAtivosItemSaida>();
	private ApuracaoLeituraProdutosAtivosMaquinas apuracaoLeituraProdutosMaquinas;
	
	
	/**
	 * Zeroes the three amounts so that a new row can be inserted without setting them first, since
	 * their columns are declared not null.
	 */
	public ApuracaoLeituraProdutosAtivosProdutos(){
		this.quantidade = 0.0;
		this.valorUnitario = 0.0;
		this.valorTotal = 0.0;
		
		
	}
	
	
	/**
	 * The id stays null until Hibernate assigns it from the GEN_APR_LEIT_PRD_ATV_PROD sequence at
	 * persist; equals and hashCode depend on it.
	 */
	@Id
	@Column(name="ID_APR_LEIT_PRD_ATV_PROD", nullable = false)
	@GeneratedValue(generator="sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_APR_LEIT_PRD_ATV_PROD")
	@QueryFieldsFinder(
	fields = {
			@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(
		name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	

	/**
	 * Loaded lazily on first access, which needs an open session; the join column is not marked
	 * not null, so a null GradeCor leaves ID_GRADE_COR empty.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_AP_LEI_PROD_AT_PR_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name="QUANTIDADE",precision=2,scale=15,nullable=false)
	@DinamycReportMethods(name="Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}


	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(name="VALOR_UNITARIO",precision=2,scale=15,nullable=false)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}


	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	@Column(name="VALOR_TOTAL",precision=2,scale=15,nullable=false)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}


	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * The items own the foreign key through their apuracaoLeituraProdutosAtivosProdutos property;
	 * adding an item here alone writes no link unless that property is set too. Deleting this row
	 * does not cascade to its items.
	 */
	@OneToMany(mappedBy="apuracaoLeituraProdutosAtivosProdutos")
	@Cascade({CascadeType.PERSIST,CascadeType.SAVE_UPDATE,CascadeType.MERGE})
	@DinamycReportMethods(name = "Itens Leitura")
	public List<LeituraProdutosAtivosItemSaida> getItensLeitura() {
		return itensLeitura;
	}


	public void setItensLeitura(List<LeituraProdutosAtivosItemSaida> itensLeitura) {
		this.itensLeitura = itensLeitura;
	}
	
	
	
	
	/**
	 * Shows the id, or Object's default class-name-and-hash text while the row is unsaved.
	 */
	public String toString(){
		return getIdentificador()!=null? getIdentificador().toString():super.toString();
	}
	
	public boolean equals(Object other){
		if (!(other instanceof ApuracaoLeituraProdutosAtivosProdutos)){
			return false;
		}else{
			ApuracaoLeituraProdutosAtivosProdutos castOther = (ApuracaoLeituraProdutosAtivosProdutos) other;
			
			// Ids decide equality only when both are set, so rows with ids 5 and 5 are equal even
			// as different objects; if either id is null, only the very same instance is equal.
			if (this.getIdentificador()!=null && castOther.getIdentificador()!=null){
				return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();	
			}else{
				return super.equals(other);
			}
		}
	}
	
	/**
	 * Hashes the id alone, so the hash of a new instance changes when its id is assigned; keep it
	 * out of hash-based sets and map keys across its first save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	

	/**
	 * Owning side of the link to the machines record: this ID_APR_LEIT_PRD_ATV_MAQ column is what
	 * ties the row to its parent, and the parent is loaded lazily.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_APR_LEIT_PRD_ATV_MAQ")
	@DinamycReportMethods(name = "Apuracao Leitura Produtos Ativos Maquinas")
	@ForeignKey(name="FK_AP_LEI_PROD_AT_PR_AP_PR_MAQ")
	public ApuracaoLeituraProdutosAtivosMaquinas getApuracaoLeituraProdutosMaquinas() {
		return apuracaoLeituraProdutosMaquinas;
	}


	public void setApuracaoLeituraProdutosMaquinas(
			ApuracaoLeituraProdutosAtivosMaquinas apuracaoLeituraProdutosMaquinas) {
		this.apuracaoLeituraProdutosMaquinas = apuracaoLeituraProdutosMaquinas;
	}
		
}
