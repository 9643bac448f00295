/*
 * Maps GRUPO_APURACAO_OS_INSPECAO as a Hibernate entity that gathers OrdemServicoInspecao records
 * into one group with an empresa, a servico RPS, a tomador/prestador, a payment condition, an
 * emission date, installment text and a single total. The order list and the Rps are inverse sides
 * owned by properties on those entities, so a link must be set on the child to reach the database.
 * Empresa, servico, condicoes and tomador are lazy owning links with their own foreign-key
 * columns. A @Version timestamp provides optimistic locking, and gerarTitulosRps is a Short column
 * that starts at 0.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_APURACAO_OS_INSPECAO")
@QueryClassFinder(name = "Grupo de apuracao de OS de Inspecao")
@DinamycReportClass(name = "Grupo de Apuracao de OS de Inspecao")
public class GrupoApuracaoOSInspecao implements Serializable {
	
	private Long identificador;
	private Empresa empresa;
	private ServicoRPS servicoRPS;
	private Date dataEmissao;
	/**
	 * Starts at zero so a new group meets the nullable = false mapping of VALOR_TOTAL.
	 */
	private Double valorTotal = 0d;
	private CondicoesPagamento condicoesPagamento;
	private String parcelas;
	private Rps rps;
	private Timestamp dataAtualizacao;
	private TomadorPrestadorRps tomadorPrestadorRps;
	/**
	 * Starts empty so a new group can be filled before saving. Hibernate substitutes its own
	 * collection when the group is loaded.
	 */
	private List<OrdemServicoInspecao> ordemServicoInspecao = new ArrayList<OrdemServicoInspecao>();
	/**
	 * New groups start with 0. gerar_titulos_rps sets no nullable attribute, so unlike VALOR_TOTAL
	 * it falls under the JPA default, which allows null.
	 */
	private Short gerarTitulosRps = 0;
	
	@Id
	@Column(name = "ID_GRUPO_APURACAO_OS_INSPECAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_APURACAO_OS_INSPECAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Many groups may share one empresa. The getter may return a lazy proxy that needs an open
	 * session to read.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GRUPO_APUR_OS_INSP_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Many-to-one, so one ServicoRPS can serve many inspection groups. The finder string
	 * servicoRPS.identificador must follow this property's name, because the compiler does not
	 * check it.
	 */
	@ManyToOne(targetEntity = ServicoRPS.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVICO_RPS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "servicoRPS.identificador", name = "Servico Rps") })
	@DinamycReportMethods(name = "Servico RPS")
	@ForeignKey(name = "FK_GRUPO_APUR_OS_INSP_SERVICO")
	public ServicoRPS getServicoRPS() {
		return servicoRPS;
	}

	public void setServicoRPS(ServicoRPS servicoRPS) {
		this.servicoRPS = servicoRPS;
	}
		
	/**
	 * Mapped with nullable = false, so keep a number here rather than null.
	 */
	@Column(name = "VALOR_TOTAL", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor total")
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	/**
	 * TemporalType.DATE keeps only the day, and any time component is lost on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissão") })
	@DinamycReportMethods(name = "DATA_EMISSAO")
	public Date getDataEmissao() {
		return dataEmissao;
	}
	
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	/**
	 * Many-to-one through ID_CONDICOES_PAGAMENTO with no cascade, so the condition must already be
	 * persistent when the group is flushed, or Hibernate rejects the transient reference.
	 */
	@ManyToOne(targetEntity = CondicoesPagamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@DinamycReportMethods(name = "Condicao de pagamento")
	@ForeignKey(name = "FK_GRUPO_APUR_OS_INSP_COND_PAG")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}
	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}
	
	/**
	 * Limited to 100 characters by the column length.
	 */
	@Column(name = "PARCELAS", length = 100)
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}
	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}
	
	/**
	 * Inverse one-to-one owned by Rps.grupoApuracaoOsInspecao. Each mappedBy string must match its
	 * owner's property exactly, including case.
	 */
	@OneToOne(mappedBy = "grupoApuracaoOsInspecao", fetch = FetchType.LAZY)
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@DinamycReportMethods(name = "RPS")
	public Rps getRps() {
		return rps;
	}
	public void setRps(Rps rps) {
		this.rps = rps;
	}
	
	/**
	 * Hibernate manages this stamp. An update that carries an older value than the row's matches
	 * no row and fails rather than overwriting newer data.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Owning one-to-one through ID_TOMADOR_PRESTADOR_RPS. The finder reads the name through the
	 * string path tomadorPrestadorRps.pessoa.nome, which must follow renames of these properties.
	 */
	@OneToOne(targetEntity = TomadorPrestadorRps.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TOMADOR_PRESTADOR_RPS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tomadorPrestadorRps.pessoa.nome", name = "Nome Cliente") })
	@DinamycReportMethods(name = "Tomador Prstador RPS")
	@ForeignKey(name = "FK_GRUPO_APUR_OS_INSP_TOMADOR")
	public TomadorPrestadorRps getTomadorPrestadorRps() {
		return tomadorPrestadorRps;
	}

	public void setTomadorPrestadorRps(TomadorPrestadorRps tomadorPrestadorRps) {
		this.tomadorPrestadorRps = tomadorPrestadorRps;
	}

	/**
	 * Inverse side owned by OrdemServicoInspecao.grupoApuracaoOSInspecao: an order joins this
	 * group only when that field is set. Merge, persist and refresh cascade to the orders, but
	 * delete does not.
	 */
	@OneToMany(mappedBy = "grupoApuracaoOSInspecao", fetch = FetchType.LAZY)
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@DinamycReportMethods(name = "Apuracao Locacao Contrato")
	public List<OrdemServicoInspecao> getOrdemServicoInspecao() {
		return ordemServicoInspecao;
	}

	public void setOrdemServicoInspecao(List<OrdemServicoInspecao> ordemServicoInspecao) {
		this.ordemServicoInspecao = ordemServicoInspecao;
	}
	
	@Column(name = "gerar_titulos_rps")
	@DinamycReportMethods(name = "Gerar Titulos RPS")
	public Short getGerarTitulosRps() {
		return gerarTitulosRps;
	}

	public void setGerarTitulosRps(Short gerarTitulosRps) {
		this.gerarTitulosRps = gerarTitulosRps;
	}
	
}
