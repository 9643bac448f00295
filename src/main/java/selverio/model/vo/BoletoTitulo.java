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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "boleto_titulo")
@QueryClassFinder(name = "Boleto de Cobrança")
@DinamycReportClass(name = "Boleto Título")
public class BoletoTitulo implements Serializable {

	private Long identificador;
	private CarteiraCobranca carteiraCobranca;
	private Titulo titulo;
	private Timestamp dataAtualizacao;
	private String codigoBarras;
	private Long numeroTituloInst;
	private Short ativo = (short) 1;
	private Double valorBase;
	private Double valorJuros;
	private Double percJuros;
	private Double valorMulta;
	private Double percMulta;
	private Double valorDesconto;
	private Double percDesconto;
	private Double valorDespBanc;
	private Double valorTotal;
	private Date dataVencimento;
	private Date dataCadastro;
	private Short calcularJuros = (short) 0;
	private Short calcularMulta;
	private Short calcularDespBanc;
	private List<LogTitulos> logTitulos;
	private Short informarValorManual;
	private String observacao;
	private List<ItemAltBoletoHist> itensAltBoleto;
	private Long nrTitulo;
	private Double valorBoleto = 0.0;
	private Date dataLimiteDesconto;
	private Double valorAbatimento = 0.0;

	public BoletoTitulo() {

		this.calcularJuros = 0;
		this.calcularMulta = 0;
		this.informarValorManual = (short) 0;
		this.valorBase = 0.0;
		this.valorJuros = 0.0;
		this.valorMulta = 0.0;
		this.valorTotal = 0.0;
		this.percJuros = 0.0;
		this.percMulta = 0.0;
		this.valorDespBanc = 0.0;
		this.percDesconto = 0.0;
		this.valorDesconto = 0.0;
		this.logTitulos = new ArrayList<>();
		this.itensAltBoleto = new ArrayList<>();
		this.nrTitulo = 0L;
	}

	@Id
	@Column(name = "ID_Boleto_titulo")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Boleto_titulo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_carteira_cobranca")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "carteiraCobranca.identificador", name = "Id. Carteira"),
			@QueryFieldFinder(field = "carteiraCobranca.descricao", name = "Desc. Carteira") })
	@DinamycReportMethods(name = "Carteira Cobranca")
	@ForeignKey(name = "FK_boleto_titulo_cart_cob")
	public CarteiraCobranca getCarteiraCobranca() {
		return this.carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}

	@OneToOne(cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	@JoinColumn(name = "id_titulo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "titulo.identificador", name = "Id. Título"),
			@QueryFieldFinder(field = "titulo.valor", name = "Valor Título"),
			@QueryFieldFinder(field = "titulo.dataEmissao", name = "Dt. Emissão Título"),
			@QueryFieldFinder(field = "titulo.dataVencimento", name = "Dt. Venc. Título"),
			@QueryFieldFinder(field = "titulo.pessoa.identificador", name = "Id.Pessoa"),
			@QueryFieldFinder(field = "titulo.pessoa.nome", name = "Nome Pessoa") })
	@DinamycReportMethods(name = "Título")
	@ForeignKey(name = "FK_boleto_titulo_titulo")
	public Titulo getTitulo() {
		return this.titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "codigo_Barras", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoBarras", name = "Cód. Barras") })
	@DinamycReportMethods(name = "Código Barras")
	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	@Column(name = "NUM_TITULO_INST_FINANCEIRA", insertable = false, updatable = false)
	@Generated(GenerationTime.ALWAYS)
	@DinamycReportMethods(name = "Num. Título Inst")
	public Long getNumeroTituloInst() {
		return numeroTituloInst;
	}

	public void setNumeroTituloInst(Long numeroSeqTituloInst) {
		this.numeroTituloInst = numeroSeqTituloInst;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return this.ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "valor_base", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Base")
	public Double getValorBase() {
		return valorBase;
	}

	public void setValorBase(Double valorBoleto) {
		this.valorBase = valorBoleto;
	}

	@Column(name = "valor_juros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Juros")
	public Double getValorJuros() {
		return this.valorJuros;
	}

	public void setValorJuros(Double valorJuros) {
		this.valorJuros = valorJuros;
	}

	@Column(name = "valor_multa", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Multa")
	public Double getValorMulta() {
		return this.valorMulta;
	}

	public void setValorMulta(Double valorMulta) {
		this.valorMulta = valorMulta;
	}

	@Column(name = "valor_total", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return this.valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_vencimento")
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return this.dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "calcular_juros")
	@DinamycReportMethods(name = "Calcular Juros")
	public Short getCalcularJuros() {
		return this.calcularJuros;
	}

	public void setCalcularJuros(Short calculadoJuros) {
		this.calcularJuros = calculadoJuros;
	}

	@Column(name = "calcular_multa")
	@DinamycReportMethods(name = "Calcular Multa")
	public Short getCalcularMulta() {
		return calcularMulta;
	}

	public void setCalcularMulta(Short calcularMulta) {
		this.calcularMulta = calcularMulta;
	}

	@Column(name = "calcular_desp_banc")
	@DinamycReportMethods(name = "Calcular Desp Bancaria")
	public Short getCalcularDespBanc() {
		return calcularDespBanc;
	}

	public void setCalcularDespBanc(Short calcularDespBanc) {
		this.calcularDespBanc = calcularDespBanc;
	}

	@Column(name = "perc_juros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc Juros")
	public Double getPercJuros() {
		return percJuros;
	}

	public void setPercJuros(Double percJuros) {
		this.percJuros = percJuros;
	}

	@Column(name = "perc_multa", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Percentual Multa")
	public Double getPercMulta() {
		return percMulta;
	}

	public void setPercMulta(Double percMulta) {
		this.percMulta = percMulta;
	}

	@Column(name = "valor_desp_banc", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desp Bancaria")
	public Double getValorDespBanc() {
		return valorDespBanc;
	}

	public void setValorDespBanc(Double valorDespBanc) {
		this.valorDespBanc = valorDespBanc;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@Column(name = "perc_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	@OneToMany(mappedBy = "boletoTitulo", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	@DinamycReportMethods(name = "Log de Titulos")
	public List<LogTitulos> getLogTitulos() {
		return logTitulos;
	}

	public void setLogTitulos(List<LogTitulos> logTitulos) {
		this.logTitulos = logTitulos;
	}

	@Column(name = "informar_valor_manual", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Informar Valor Manual")
	public Short getInformarValorManual() {
		return informarValorManual;
	}

	public void setInformarValorManual(Short informarValorManual) {
		this.informarValorManual = informarValorManual;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@OneToMany(mappedBy = "boletoTitulo")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Alteracao Boleto")
	public List<ItemAltBoletoHist> getItensAltBoleto() {
		return itensAltBoleto;
	}

	public void setItensAltBoleto(List<ItemAltBoletoHist> eventoTituloBoletos) {
		this.itensAltBoleto = eventoTituloBoletos;
	}

	@Override
	public String toString() {
		String to = "Boleto nr ";
		if (this.numeroTituloInst != null)
			to += this.numeroTituloInst + " ";
		return to;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BoletoTitulo))
			return false;
		if ((this.getIdentificador() == null) || (((BoletoTitulo) other).getIdentificador() == null))
			return super.equals(other);
		BoletoTitulo castOther = (BoletoTitulo) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		if (this.getIdentificador() == null)
			return super.hashCode();
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "nr_titulo")
	@DinamycReportMethods(name = "Nr Titulo")
	public Long getNrTitulo() {
		return nrTitulo;
	}

	public void setNrTitulo(Long nrTitulo) {
		this.nrTitulo = nrTitulo;
	}

	@Column(name = "VALOR_BOLETO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Boleto")
	public Double getValorBoleto() {
		return valorBoleto;
	}

	public void setValorBoleto(Double valorBoleto) {
		this.valorBoleto = valorBoleto;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_LIMITE_DESCONTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataLimiteDesconto", name = "Data Limite Desconto") })
	@DinamycReportMethods(name = "Data Limite Desconto")
	public Date getDataLimiteDesconto() {
		return dataLimiteDesconto;
	}

	public void setDataLimiteDesconto(Date dataLimiteDesconto) {
		this.dataLimiteDesconto = dataLimiteDesconto;
	}

	@Column(name = "VALOR_ABATIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Abatimento")
	public Double getValorAbatimento() {
		return valorAbatimento;
	}

	public void setValorAbatimento(Double valorAbatimento) {
		this.valorAbatimento = valorAbatimento;
	}

}
