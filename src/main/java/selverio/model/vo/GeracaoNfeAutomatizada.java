package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Geracao Nfe Automatizada.
 */
@Entity
@Table(name = "GERACAO_NFE_AUTOMATIZADA")
@QueryClassFinder(name = "Geracao Nfe Automatizada")
@DinamycReportClass(name = "Geracao Nfe Automatizada")
public class GeracaoNfeAutomatizada implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private NaturezaOperacao naturezaOperacao;
	private Empresa empresa;
	private UnidadeFatCliente unidadeFatCliente;
	private CondicoesPagamento condicoesPagamento;
	private Date dataEmissao;
	private Date dataSaida;
	private Date horaEmissao;
	private Date horaSaida;
	/**
	 * This starts at 0.0, so an unset quantity is stored as zero rather than null.
	 */
	private Double quantidade = 0.0;
	private Produto produto;
	private ModeloFiscal modeloFiscal;

	@Id
	@Column(name = "ID_GERACAO_NFE_AUTOMATIZADA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_NFE_AUTOMATIZADA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider updates this timestamp on each write and refuses a write made from an outdated
	 * copy.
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
	 * This and the other associations are lazy proxies, and are only readable while the session
	 * that loaded this record is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaOperacao.class)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO")
	@ForeignKey(name = "FK_GERAC_NFE_AUTO_NATURE_OPERAC")
	@DinamycReportMethods(name = "Natureza Operacao")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_GERACAO_NFE_AUTOMATI_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatCliente.class)
	@JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
	@ForeignKey(name = "FK_GER_NFE_AUTO_UNIDA_FAT_CLIEN")
	@DinamycReportMethods(name = "Unidade Fat Cliente")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CondicoesPagamento.class)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@ForeignKey(name = "FK_GERAC_NFE_AUTOMA_CONDI_PAGAM")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	/**
	 * Only the day is stored. The time of issue is kept separately in horaEmissao.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissao") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * Only the day is stored. The time of exit is kept separately in horaSaida.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_SAIDA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataSaida", name = "Data Saida") })
	@DinamycReportMethods(name = "Data Saida")
	public Date getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(Date dataSaida) {
		this.dataSaida = dataSaida;
	}

	/**
	 * This keeps the full date and time, unlike dataEmissao, which drops the time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "HORA_EMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "horaEmissao", name = "Hora Emissao") })
	@DinamycReportMethods(name = "Hora Emissao")
	public Date getHoraEmissao() {
		return horaEmissao;
	}

	public void setHoraEmissao(Date horaEmissao) {
		this.horaEmissao = horaEmissao;
	}

	/**
	 * This keeps the full date and time, unlike dataSaida.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "HORA_SAIDA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "horaSaida", name = "Hora Saida") })
	@DinamycReportMethods(name = "Hora Saida")
	public Date getHoraSaida() {
		return horaSaida;
	}

	public void setHoraSaida(Date horaSaida) {
		this.horaSaida = horaSaida;
	}

	/**
	 * The column is declared with 15 digits, 2 of them after the point.
	 */
	@Column(name = "QUANTIDADE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Produto.class)
	@JoinColumn(name = "ID_PRODUTO")
	@ForeignKey(name = "FK_GERACAO_NFE_AUTOMATI_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloFiscal.class)
	@JoinColumn(name = "ID_MODELO_FISCAL")
	@ForeignKey(name = "FK_GERAC_NFE_AUTO_MODELO_FISCAL")
	@DinamycReportMethods(name = "Modelo Fiscal")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	@Override
	public String toString() {
		// An unsaved instance falls back to Object.toString.
		return identificador == null ? super.toString() : "Geracao Nfe Automatizada: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoNfeAutomatizada)) {
			return false;
		}
		GeracaoNfeAutomatizada castOther = (GeracaoNfeAutomatizada) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// Reference identity applies while either id is null.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the id: 629 for a null id, and 629 + 12 = 641 for id 12. It changes on
		// the first save, so hashed collections must not hold the instance across that save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
