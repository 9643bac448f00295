/*
 * Maps one IRRF table per company and period to TABELA_IRRF, with annotations on the getters so
 * Hibernate uses these accessors for all state. Its ItemTabelaIRRF rows sit in a link table, load
 * eagerly with the table, and follow every save, update and delete, while items removed from the
 * list are deleted as orphans. Identity rests only on the generated identificador, and
 * dataAtualizacao acts as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TABELA_IRRF")
@QueryClassFinder(name = "Tabela IRRF")
@DinamycReportClass(name = "Tabela IRRF")
public class TabelaIRRF implements Serializable {

	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Defaults of 0.0 keep these nullable=false columns filled when a caller never sets them.
	 */
	private Double vrDeducaoPorDependente = 0.0;
	private Double vrMinimoADescontar = 0.0;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	private Empresa empresa;
	
	/**
	 * Starts empty, not null, so items can be added before the first save.
	 */
	private List<ItemTabelaIRRF> itensTabela = new ArrayList<ItemTabelaIRRF>();

	public TabelaIRRF() {

	}

	/**
	 * Filled from the GEN_TABELA_IRRF sequence at persist; null before that.
	 */
	@Id
	@Column(name = "ID_TABELA_IRRF")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_IRRF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tabela IRRF")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the company's fields may be unreadable outside a session; id_empresa is required
	 * before saving.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TABELA_IRRF_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate maintains and checks this timestamp on each update, failing a write against a row
	 * changed since it was read.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DATA_FINAL", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "DATA_INICIAL", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "VR_DEDUCAO_POR_DEPENDENTE", nullable = false, scale=15, precision=2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vrDeducaoPorDependente", name = "Valor Dedução p/Dependente") })
	@DinamycReportMethods(name = "Valor Deducao por Dependente")
	public Double getVrDeducaoPorDependente() {
		return vrDeducaoPorDependente;
	}

	public void setVrDeducaoPorDependente(Double vrDeducaoPorDependente) {
		this.vrDeducaoPorDependente = vrDeducaoPorDependente;
	}

	@Column(name = "VR_MINIMO_A_DESCONTAR", nullable = false, scale=15, precision=2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vrMinimoADescontar", name = "Valor Mínimo a Descontar") })
	@DinamycReportMethods(name = "Valor Minimo Descontar")
	public Double getVrMinimoADescontar() {
		return vrMinimoADescontar;
	}

	public void setVrMinimoADescontar(Double vrMinimoADescontar) {
		this.vrMinimoADescontar = vrMinimoADescontar;
	}

	/**
	 * Linked through tabela_item_tabela_irrf and fetched eagerly by a separate SELECT; removing an
	 * item from the list deletes it on flush.
	 */
	@OneToMany(targetEntity = ItemTabelaIRRF.class, fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@JoinTable(name = "tabela_item_tabela_irrf", joinColumns = { @JoinColumn(name = "id_tabela_irrf") }, inverseJoinColumns = { @JoinColumn(name = "id_item_tabela_irrf") } )
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Item")
	@ForeignKey(name = "FK_tab_i_t_irrf_tab_irrf" , inverseName ="FK_tab_i_t_irrf_it_t_irrf")
	public List<ItemTabelaIRRF> getItensTabela() {
		return itensTabela;
	}

	/**
	 * On a loaded entity, edit the existing list; replacing it breaks Hibernate's orphan tracking
	 * and the flush is rejected.
	 */
	public void setItensTabela(List<ItemTabelaIRRF> itensTabela) {
		this.itensTabela = itensTabela;
	}

	@Override
	public String toString() {
		// Requires an assigned id: 7 yields "7", and a null id throws.
		return identificador.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaIRRF))
			return false;
		TabelaIRRF castOther = (TabelaIRRF) other;
		// Ids alone decide equality, so two unsaved tables with null ids are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Depends on the id, so the hash changes at persist; add to hash-based collections only
		// after saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Though declared after the methods, it is mapped like the rest through its getter; it starts
	 * at 0.0, and unlike the other values its column allows null.
	 */
	private Double valorDescontoSimplicado = 0.0;

	@Column(name = "VALOR_DESCONTO_SIMPLICADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Desconto Simplicado")
	public Double getValorDescontoSimplicado() {
		return valorDescontoSimplicado;
	}

	public void setValorDescontoSimplicado(Double valorDescontoSimplicado) {
		this.valorDescontoSimplicado = valorDescontoSimplicado;
	}
}
