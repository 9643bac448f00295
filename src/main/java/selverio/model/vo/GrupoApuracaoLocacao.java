/*
 * Maps GRUPO_APURACAO_LOCACAO as a Hibernate entity that groups ApuracaoLocacaoContrato records
 * for one empresa and cliente, together with a servico, an emission date, a payment condition,
 * installment text and three monetary totals. The contract list, Rps and NotaContratoLocacao are
 * inverse sides whose foreign keys live on those entities, so they are stored only when linked
 * from the child side. Empresa, cliente, servico and condicoes are owning lazy links with their
 * own join columns. A @Version timestamp guards against concurrent overwrites.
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
@Table(name = "GRUPO_APURACAO_LOCACAO")
@QueryClassFinder(name = "Grupo de apuracao de Contrato")
@DinamycReportClass(name = "Grupo de Apuracao")
public class GrupoApuracaoLocacao implements Serializable {
	
	private Long identificador;
	private Empresa empresa;
	/**
	 * Starts as an empty list so callers can add to it without a null check. Hibernate replaces it
	 * with its own collection when it loads the group.
	 */
	private List<ApuracaoLocacaoContrato> apuracaoLocacaoContrato = new ArrayList<ApuracaoLocacaoContrato>();
	private Cliente cliente;
	private ServicoRPS servico;
	private Date dataEmissao;
	/**
	 * The three totals start at zero, so a new group meets their nullable = false mappings even if
	 * they are never set.
	 */
	private Double valorTotal = 0d;
	private Double valorDescontos = 0d;
	private Double totalAbatimentos = 0d;
	private CondicoesPagamento condicoesPagamento;
	private String parcelas;
	private Rps rps;
	private NotaContratoLocacao nota;
	private Timestamp dataAtualizacao;
	
	@Id
	@Column(name = "ID_GRUPO_APURACAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_APURACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Inverse side: ApuracaoLocacaoContrato.grupoApuracao owns the key, so adding to this list
	 * alone writes nothing, and each contract must point at this group. The cascade covers merge,
	 * persist and refresh only, so deleting the group does not delete its contracts.
	 */
	@OneToMany(mappedBy = "grupoApuracao", fetch = FetchType.LAZY)
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@DinamycReportMethods(name = "Apuracao Locacao Contrato")
	public List<ApuracaoLocacaoContrato> getApuracaoLocacaoContrato() {
		return apuracaoLocacaoContrato;
	}
	public void setApuracaoLocacaoContrato(
			List<ApuracaoLocacaoContrato> apuracaoLocacaoContrato) {
		this.apuracaoLocacaoContrato = apuracaoLocacaoContrato;
	}
	
	/**
	 * Many groups may share one empresa. The getter may return a lazy proxy that needs an open
	 * session to read.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GRUPO_APURACAO_LOCACAO_0")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Owning one-to-one link stored in ID_CLIENTE. The finder path cliente.pessoa.nome is a plain
	 * string the compiler does not check, so renaming this property or Cliente's pessoa property
	 * needs the path changed too.
	 */
	@OneToOne(targetEntity = Cliente.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLIENTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cliente.pessoa.nome", name = "Nome Cliente") })
	@DinamycReportMethods(name = "Id Cliente")
	@ForeignKey(name = "FK_GRUPO_APURACAO_LOCACAO_1")
	public Cliente getCliente() {
		return cliente;
	}
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}	
	
	/**
	 * The finder string servico.identificador is likewise tied to this property's name.
	 */
	@OneToOne(targetEntity = ServicoRPS.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVICO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "servico.identificador", name = "Serviço") })
	@DinamycReportMethods(name = "Servico RPS")
	@ForeignKey(name = "FK_GRUPO_APURACAO_LOCACAO_2")
	public ServicoRPS getServico() {
		return servico;
	}
	public void setServico(ServicoRPS servico) {
		this.servico = servico;
	}
	
	/**
	 * Mapped with nullable = false, so keep a number here, such as 0d, rather than null.
	 */
	@Column(name = "VALOR_TOTAL", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valor total")
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "TOTAL_DESCONTOS", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Total dos descontos")
	public Double getValorDescontos() {
		return valorDescontos;
	}
	public void setValorDescontos(Double valorDescontos) {
		this.valorDescontos = valorDescontos;
	}

	@Column(name = "TOTAL_ABATIMENTOS", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Total Abatimentos")
	public Double getTotalAbatimentos() {
		return totalAbatimentos;
	}
	public void setTotalAbatimentos(Double totalAbatimentos) {
		this.totalAbatimentos = totalAbatimentos;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set on the Date is dropped
	 * on save and absent after reload.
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
	
	@OneToOne(targetEntity = CondicoesPagamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICAO_PAGAMENTO")
	@DinamycReportMethods(name = "Condicao de pagamento")
	@ForeignKey(name = "FK_GRUPO_APURACAO_LOCACAO_3")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}
	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}
	
	/**
	 * Free text limited to 50 characters by the column length.
	 */
	@Column(name = "PARCELAS", length = 50)
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}
	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}
	
	/**
	 * Inverse one-to-one: Rps.grupoApuracaoLocacao holds the key, so that field must be set on the
	 * Rps for the link to be saved. Merge, persist and refresh cascade to it, and delete does not.
	 */
	@OneToOne(mappedBy = "grupoApuracaoLocacao", fetch = FetchType.LAZY)
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@DinamycReportMethods(name = "RPS")
	public Rps getRps() {
		return rps;
	}
	public void setRps(Rps rps) {
		this.rps = rps;
	}
	
	/**
	 * Same inverse pattern, with NotaContratoLocacao.grupoApuracaoLocacao as the owner of the key.
	 */
	@OneToOne(mappedBy = "grupoApuracaoLocacao", fetch = FetchType.LAZY)
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@DinamycReportMethods(name = "Nota de Contrato")
	public NotaContratoLocacao getNota() {
		return nota;
	}
	public void setNota(NotaContratoLocacao nota) {
		this.nota = nota;
	}
	
	/**
	 * Optimistic lock: Hibernate sets this stamp on insert, checks it in each update's WHERE
	 * clause and advances it. Example: two sessions load the group with the same stamp; the first
	 * save advances it, so the second save matches no row and fails instead of overwriting the
	 * first.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
}
