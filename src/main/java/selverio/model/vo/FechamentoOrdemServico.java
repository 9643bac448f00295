/*
 * Maps one closing record of a service order to the FECHAMENTO_ORDEM_SERVICO table. The JPA and
 * Hibernate annotations sit on the getters, so the provider reads and writes state through these
 * accessors. The record ties a company and a service order to child lists of procedures, executors
 * and downtime entries that are saved and removed with it. It also holds optional links to an
 * earlier closing, a consumption record and a cost analysis. Equality rests only on the generated
 * identifier.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on ID_ORDEM_SERVICO lets the table hold at most one closing per non-null
 * service order id, even though the association is mapped as many-to-one, so a second closing for
 * the same order fails when written.
 */
@Entity
@Table(name = "FECHAMENTO_ORDEM_SERVICO", uniqueConstraints = @UniqueConstraint(columnNames = { "ID_ORDEM_SERVICO" }, name = "UNQ1_FECHAMENTO_ORDEM_SERVICO"))
@QueryClassFinder(name = "Fechamento Ordem Servico")
@DinamycReportClass(name = "Fechamento Ordem Servico")
public class FechamentoOrdemServico implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Short osFechada;
	private OrdemServico ordemServico;
	private List<ServicoProcedimento> servicoProcedimentos = new ArrayList<>();
	private List<Executante> executantes = new ArrayList<>();
	private Double vlrCustoTotal;
	private Date dataFechamento;
	private AnaliseCustoCelProdAtMan analiseCustoCelProdAtMan;
	private List<HoraParadaRetornoAtivo> horaParadaRetornoAtivo = new ArrayList<>();
	private FechamentoOrdemServico fechamentoOrigem;
	private String observacao;
	private ConsumoAtivo consumoAtivo;

	// Sets defaults so a new instance already satisfies the non-null vlr_custo_total column;
	// dataCadastro and empresa are non-null columns too but get no default, so callers must set
	// them before the first flush.
	public FechamentoOrdemServico() {
		this.osFechada = (short) 0;
		this.vlrCustoTotal = 0.00;
	}

	// The id comes from sequence GEN_FECHAMENTO_ORDEM_SERVICO when the entity is persisted and
	// stays null until then, which matters for equals and hashCode below.
	@Id
	@Column(name = "ID_FECHAMENTO_ORDEM_SERVICO", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHAMENTO_ORDEM_SERVICO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// TemporalType.DATE keeps only the calendar day, so any time of day set here is lost once the
	// row is stored and reloaded.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Hibernate uses this timestamp as the optimistic-lock version: it fills it on insert and
	// update and rejects an update whose loaded value no longer matches the row, so application
	// code should not set it.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Lazy, so the getter may hand back an uninitialized proxy that loads on first access inside
	// an open session.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_FECHAMENTO_ORDEM_SERVICO_1")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "OS_FECHADO")
	@DinamycReportMethods(name = "Os Fechada")
	public Short getOsFechada() {
		return osFechada;
	}

	public void setOsFechada(Short osFechada) {
		this.osFechada = osFechada;
	}

	// The finder entries expose search paths through the order into its equipamento, such as
	// ordemServico.equipamento.codigo, and resolve only while those property names stay as they
	// are.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_SERVICO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ordemServico.identificador", name = "Id. OS"),
			@QueryFieldFinder(field = "ordemServico.codigo", name = "Cód. OS"),
			@QueryFieldFinder(field = "ordemServico.equipamento.identificador", name = "Id. Ativo"),
			@QueryFieldFinder(field = "ordemServico.equipamento.codigo", name = "Cod. Ativo"),
			@QueryFieldFinder(field = "ordemServico.equipamento.nome", name = "Ativo") })
	@DinamycReportMethods(name = "Ordem Servico")
	@ForeignKey(name = "FK_FECHAMENTO_ORDEM_SERVICO_2")
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	// Each child holds the link through its own fechamentoOrdemServico property, so set that
	// property as well when adding an item here. Saves and deletes cascade, and an item taken out
	// of this list is deleted as an orphan. Hibernate tracks the loaded list instance, so on a
	// managed entity change it in place rather than passing a new list to the setter.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "fechamentoOrdemServico", cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Servico Procedimento")
	public List<ServicoProcedimento> getServicoProcedimentos() {
		return servicoProcedimentos;
	}

	public void setServicoProcedimentos(List<ServicoProcedimento> servicoProcedimentos) {
		this.servicoProcedimentos = servicoProcedimentos;
	}

	// Same ownership and orphan rules as servicoProcedimentos, but here the cascade comes only
	// from the Hibernate annotation.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "fechamentoOrdemServico")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Executante")
	public List<Executante> getExecutantes() {
		return executantes;
	}

	public void setExecutantes(List<Executante> executantes) {
		this.executantes = executantes;
	}

	// Points to another row of this same table through ID_FECHAMENTO_ORIGEM; with no cascade, the
	// referenced closing must already be saved when this one is flushed.
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FECHAMENTO_ORIGEM")
	@DinamycReportMethods(name = "Fechamento Origem")
	@ForeignKey(name = "FK_FECHAMENTO_ORDEM_SERVICO_0")
	public FechamentoOrdemServico getFechamentoOrigem() {
		return fechamentoOrigem;
	}

	public void setFechamentoOrigem(FechamentoOrdemServico fechamentoOrigem) {
		this.fechamentoOrigem = fechamentoOrigem;
	}

	// This shows ordemServico, or "null" when it is not set. Because that association is lazy, it
	// may trigger a load that requires an open session.
	@Override
	public String toString() {
		return String.valueOf(this.ordemServico);
	}

	// Compares only identificador through EqualsBuilder, so two instances that both still have a
	// null id count as equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FechamentoOrdemServico))
			return false;
		FechamentoOrdemServico castOther = (FechamentoOrdemServico) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Built from the same single field as equals, so equal objects share a hash; the value changes
	// once the id is assigned at persist time.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "vlr_custo_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Custo Total")
	public Double getVlrCustoTotal() {
		return vlrCustoTotal;
	}

	public void setVlrCustoTotal(Double vlrCustoTotal) {
		this.vlrCustoTotal = vlrCustoTotal;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_fechamento")
	@DinamycReportMethods(name = "Data de Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	// Inverse side of a one-to-one owned by the analysis's fechamentoOrdemServico property. With
	// no fetch type given, JPA loads it eagerly, and with no cascade, saving this closing does not
	// save the analysis.
	@OneToOne(mappedBy = "fechamentoOrdemServico")	
	@DinamycReportMethods(name = "Analise Custo Celula Producao")
	public AnaliseCustoCelProdAtMan getAnaliseCustoCelProdAtMan() {
		return analiseCustoCelProdAtMan;
	}

	public void setAnaliseCustoCelProdAtMan(AnaliseCustoCelProdAtMan analiseCustoCelProdAtMan) {
		this.analiseCustoCelProdAtMan = analiseCustoCelProdAtMan;
	}
	
	// Downtime entries owned through their fechamentoOS property; they are saved and deleted with
	// this closing and deleted as orphans when taken out of the list.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "fechamentoOS")
	@Cascade({org.hibernate.annotations.CascadeType.ALL,
		org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Fechamento ordem de servico")
	public List<HoraParadaRetornoAtivo> getHoraParadaRetornoAtivo() {
		return horaParadaRetornoAtivo;
	}

	public void setHoraParadaRetornoAtivo(List<HoraParadaRetornoAtivo> horaParadaRetornoAtivo) {
		this.horaParadaRetornoAtivo = horaParadaRetornoAtivo;
	}
	
	@Column(name = "OBSERVACAO", length = 5000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	// Unlike the lists, this row is referenced from this table through id_consumo_ativo, yet saves
	// and deletes still cascade, so deleting the closing also deletes the referenced ConsumoAtivo.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_consumo_ativo")
	@DinamycReportMethods(name = "Consumo Ativo")	
	@Cascade({org.hibernate.annotations.CascadeType.ALL,
		org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@ForeignKey(name = "FK_1496068045722")
	public ConsumoAtivo getConsumoAtivo() {
		return consumoAtivo;
	}

	public void setConsumoAtivo(ConsumoAtivo consumoAtivo) {
		this.consumoAtivo = consumoAtivo;
	}
}
