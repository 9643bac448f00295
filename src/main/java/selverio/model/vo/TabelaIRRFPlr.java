/*
 * Maps one IRRF PLR table per company and period to TABELA_IRRF_PLR, with annotations on the
 * getters. Unlike the other tax tables, its items hold the link themselves through their
 * tabelaIRRFPlr property and load lazily, while saves, deletes and orphan removal still cascade
 * from the table to them. The company link and most columns allow null here. Identity rests only
 * on the generated identificador, and dataAtualizacao is the optimistic-lock version.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TABELA_IRRF_PLR")
@QueryClassFinder(name = "Tabela IRRF PLR")
@DinamycReportClass(name = "Tabela IRRF PLR")
public class TabelaIRRFPlr implements Serializable {

	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * The 0.0 defaults mean unset values are stored as zero rather than null.
	 */
	private Double vrDeducaoPorDependente = 0.0;
	private Double vrMinimoADescontar = 0.0;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	private Empresa empresa;

	/**
	 * Empty, not null, so items can be added to a new table at once.
	 */
	private List<ItemTabelaIRRFPlr> itensTabela = new ArrayList<ItemTabelaIRRFPlr>();


	/**
	 * Assigned from the GEN_TABELA_IRRF_PLR sequence at persist and null before it.
	 */
	@Id
	@Column(name = "ID_TABELA_IRRF_PLR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_IRRF_PLR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tabela IRRF PLR")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both date columns allow null, so a table can be saved with no period set.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "VR_DEDUCAO_POR_DEPENDENTE", scale=15, precision=2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vrDeducaoPorDependente", name = "Valor Dedução p/Dependente") })
	@DinamycReportMethods(name = "Valor Deducao por Dependente")
	public Double getVrDeducaoPorDependente() {
		return vrDeducaoPorDependente;
	}

	public void setVrDeducaoPorDependente(Double vrDeducaoPorDependente) {
		this.vrDeducaoPorDependente = vrDeducaoPorDependente;
	}

	/**
	 * The only value column declared not-null; its 0.0 default satisfies it when unset.
	 */
	@Column(name = "VR_MINIMO_A_DESCONTAR", scale=15, precision=2, nullable=false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vrMinimoADescontar", name = "Valor Mínimo a Descontar") })
	@DinamycReportMethods(name = "Valor Minimo Descontar")
	public Double getVrMinimoADescontar() {
		return vrMinimoADescontar;
	}

	public void setVrMinimoADescontar(Double vrMinimoADescontar) {
		this.vrMinimoADescontar = vrMinimoADescontar;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets and checks this timestamp on update, rejecting a write against a row another
	 * transaction changed.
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

	/**
	 * With no fetch type given, JPA's many-to-one default loads the company eagerly; the
	 * ID_EMPRESA column accepts null.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TABELA_IRRF_PLR_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The item's tabelaIRRFPlr field owns the foreign key, so an item added here must also point
	 * back to this table or no link is stored. The list loads lazily and cannot be read outside an
	 * open session.
	 */
	@OneToMany(mappedBy = "tabelaIRRFPlr", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Tabela IRRF PLR")
	public List<ItemTabelaIRRFPlr> getItensTabela() {
		return itensTabela;
	}

	/**
	 * On a loaded entity, edit the returned list; replacing it breaks Hibernate's orphan tracking.
	 */
	public void setItensTabela(List<ItemTabelaIRRFPlr> itensTabela) {
		this.itensTabela = itensTabela;
	}

	@Override
	public String toString() {
		// Uses identificador. Before persist it is null and this returns "null".
		return String.valueOf(identificador);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaIRRFPlr))
			return false;
		TabelaIRRFPlr castOther = (TabelaIRRFPlr) other;
		// Equality uses ids only, so two unsaved tables with null ids compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes once persist sets the id, so hash-based collections should hold only
		// saved tables.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Mapped through the getters below despite their position; each starts at 0.0, and their
	 * columns allow null.
	 */
	private Double baseMinima = 0.0;
	private Double fatorAplicacao = 0.0;
	private Double valorDeducao = 0.0;

	@Column(name = "BASE_MINIMA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Minima")
	public Double getBaseMinima() {
		return baseMinima;
	}

	public void setBaseMinima(Double baseMinima) {
		this.baseMinima = baseMinima;
	}

	@Column(name = "FATOR_APLICACAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Fator Aplicacao")
	public Double getFatorAplicacao() {
		return fatorAplicacao;
	}

	public void setFatorAplicacao(Double fatorAplicacao) {
		this.fatorAplicacao = fatorAplicacao;
	}

	@Column(name = "VALOR_DEDUCAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Deducao")
	public Double getValorDeducao() {
		return valorDeducao;
	}

	public void setValorDeducao(Double valorDeducao) {
		this.valorDeducao = valorDeducao;
	}
}
