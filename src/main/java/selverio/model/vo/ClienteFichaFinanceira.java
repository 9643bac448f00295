/*
 * Holds a client's financial record as a JPA entity stored in table cliente_ficha_financeira. It
 * keeps company figures such as capital, property values, sales and payment capacity, plus up to
 * three partners, three banks with account and branch numbers, and three suppliers, each slot as
 * its own set of flat columns. Mapping annotations sit on the getters, so the persistence provider
 * reads and writes state through the getter/setter pairs, and each mapped getter also carries a
 * report label. The record links to one Cliente through a lazy one-to-one join and owns a list of
 * DadosFichaFinanceira rows. Equality and hashing rest only on the generated key.
 */
package selverio.model.vo;

import java.io.Serializable;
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
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "cliente_ficha_financeira")
@DinamycReportClass(name = "Ficha Financeira Cliente")
public class ClienteFichaFinanceira implements Serializable {

	/**
	 * Holds this record's own generated key (column ID_CLIENTE_FICHA_FINANCEIRA), not the client's
	 * key; the client is reached through the cliente association.
	 */
	private Long idCliente;

	private Date dataFundacao;

	private Integer numeroFuncionarios;

	private Double capitalSocialAnterior;

	private Double capitalSocialAtual;

	private Double valorImoveis;

	private Double valorAluguelPago;

	/**
	 * Held as a Double like the monetary figures and mapped to a non-null column, so it must hold
	 * a value whenever the record is flushed.
	 */
	private Double numeroSeguro;

	private Double valorMercadorias;

	private Double valorCapacidadePagamento;

	private Double valorMensalVendas;

	private Double valorVendasUltAno;

	private Integer sedePropria;


	/**
	 * Partner data uses three slots. The unsuffixed fields form the first partner, and suffixes 2
	 * and 3 form the others. Phones and authorization dates use suffixes 1 to 3 instead, so
	 * foneSocio1 belongs with nomeSocio.
	 */
	private String nomeSocio;

	private String cpfSocio;

	private String ufSocio;

	private String nomeSocio2;

	private String cpfSocio2;

	private String ufSocio2;

	private String nomeSocio3;

	private String cpfSocio3;

	private String ufSocio3;

	/**
	 * Bank data has three slots: no suffix, suffix 1 and suffix 2. The suffix-2 columns carry an
	 * underscore (nome_banco_2) while the suffix-1 ones do not (nome_banco1), so column names
	 * cannot be derived from property names.
	 */
	private String nomeBanco;

	private String cidadeBanco;

	private String ufBanco;

	private String foneBanco;

	private String nomeBanco2;

	private String cidadeBanco2;

	private String ufBanco2;

	private String foneBanco2;

	private String nomeBanco1;

	private String cidadeBanco1;

	private String ufBanco1;

	private String foneBanco1;
	
	private String numConta;
	
	private String numAgencia;

	private String numConta1;
	
	private String numAgencia1;
	
	private String numConta2;
	
	private String numAgencia2;
	
	/**
	 * Supplier slots follow the same no-suffix, 1, 2 pattern. The city fields of the first two
	 * slots are stored in ENDERECO_ columns, while the third uses cidade_fornecedor2.
	 */
	private String nomeFornecedor;

	private String cidadeFornecedor;

	private String ufFornecedor;

	private String observacaoFornecedor;

	private String foneFornecedor;
	
	private String nomeFornecedor1;

	private String cidadeFornecedor1;

	private String ufFornecedor1;

	private String observacaoFornecedor1;

	private String foneFornecedor1;
	
	private String nomeFornecedor2;

	private String cidadeFornecedor2;

	private String ufFornecedor2;

	private String observacaoFornecedor2;

	private String foneFornecedor2;
	
	
	/**
	 * Loaded lazily, so reading it outside an open session can fail with a lazy-initialization
	 * error; toString, equals and hashCode do not touch it.
	 */
	private Cliente cliente;
	
	/**
	 * Starts as an empty list so a new record can take children before its first save; the foreign
	 * key for these rows is owned by the child side.
	 */
	private List<DadosFichaFinanceira> dadosFichaFinanceira = new ArrayList<>();
	
	private String foneSocio1;

	private String foneSocio2;

	private String foneSocio3;

	private Date dataAutorizacaoSocio1;

	private Date dataAutorizacaoSocio2;

	private Date dataAutorizacaoSocio3;

	/**
	 * Zeroes every numeric figure except the key so a new record can be persisted without setting
	 * them; five of these columns are non-null. Dates, text fields, the client link and the key
	 * stay null.
	 */
	public ClienteFichaFinanceira() {
		this.numeroFuncionarios = 0;
		this.capitalSocialAnterior = (double) 0;
		this.capitalSocialAtual = (double) 0;
		this.valorImoveis = (double) 0;
		this.valorAluguelPago = (double) 0;
		this.numeroSeguro = (double) 0;
		this.valorMercadorias = (double) 0;
		this.valorCapacidadePagamento = (double) 0;
		this.valorMensalVendas = (double) 0;
		this.valorVendasUltAno = (double) 0;
		this.sedePropria = 0;
	}

	/**
	 * The provider assigns the key at persist time from the GEN_CLIENTE_FICHA sequence under
	 * strategy AUTO; until then getIdCliente returns null.
	 */
	@Id
	@Column(name = "ID_CLIENTE_FICHA_FINANCEIRA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CLIENTE_FICHA")
	@DinamycReportMethods(name = "Identificador Cliente")
	public Long getIdCliente() {
		return this.idCliente;
	}

	/**
	 * Owning side of the one-to-one: the ID_CLIENTE foreign key column lives in this table, and
	 * generated DDL names its constraint FK_cliente_fic_fianc_cliente.
	 */
	@OneToOne(targetEntity = Cliente.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLIENTE")
	@DinamycReportMethods(name = "Cliente")
	@ForeignKey(name = "FK_cliente_fic_fianc_cliente")
	public Cliente getCliente() {
		return cliente;
	}

	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day on the Date is dropped
	 * on save. The property is dataCadastroFundacao, not the field name.
	 */
	@Column(name = "data_fundacao")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cad. da Fundação")
	public Date getDataCadastroFundacao() {
		return this.dataFundacao;
	}

	@Column(name = "numero_funcionarios")
	@DinamycReportMethods(name = "Num. de Funcionários")
	public Integer getNumeroFuncionarios() {
		return this.numeroFuncionarios;
	}

	/**
	 * Monetary figures are held as Double, so in memory they are binary floating point; all of
	 * them share the same scale and precision attributes.
	 */
	@Column(name = "capital_social_anterior", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Capital Social Ant.")
	public Double getCapitalSocialAnterior() {
		return this.capitalSocialAnterior;
	}

	@Column(name = "capital_social_atual", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Capital Social Atual")
	public Double getCapitalSocialAtual() {
		return this.capitalSocialAtual;
	}

	@Column(name = "valor_imoveis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Imoveis")
	public Double getValorImoveis() {
		return this.valorImoveis;
	}

	@Column(name = "valor_aluguel_pago", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Aluguel Pago")
	public Double getValorAluguelPago() {
		return this.valorAluguelPago;
	}

	/**
	 * This and the following four figures map to non-null columns. Passing null to their setters
	 * makes the insert or update fail at flush; the constructor's zeros cover new records.
	 */
	@Column(name = "numero_seguro", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Num Seguro")
	public Double getNumeroSeguro() {
		return this.numeroSeguro;
	}

	@Column(name = "valor_mercadorias", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Mercadorias")
	public Double getValorMercadorias() {
		return this.valorMercadorias;
	}

	@Column(name = "valor_capacidade_pagamento", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Capacidade Pag.")
	public Double getValorCapacidadePagamento() {
		return this.valorCapacidadePagamento;
	}

	@Column(name = "valor_mensal_vendas", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Mensal Vendas")
	public Double getValorMensalVendas() {
		return this.valorMensalVendas;
	}

	@Column(name = "valor_vendas_ult_ano", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Vendas Ult. Ano")
	public Double getValorVendasUltAno() {
		return this.valorVendasUltAno;
	}

	/**
	 * Nullable Integer column; a new record starts at 0.
	 */
	@Column(name = "sede_propria")
	@DinamycReportMethods(name = "Sede Própria")
	public Integer getSedePropria() {
		return this.sedePropria;
	}

	@Column(name = "nome_socio", length = 40)
	@DinamycReportMethods(name = "Nome Sócio")
	public String getNomeSocio() {
		return this.nomeSocio;
	}

	/**
	 * The stored CPF text is capped at 18 characters, so any formatted value with punctuation must
	 * fit in that length.
	 */
	@Column(name = "cpf_socio", length = 18)
	@DinamycReportMethods(name = "CPF Sócio")
	public String getCpfSocio() {
		return this.cpfSocio;
	}

	@Column(name = "nome_socio_2", length = 40)
	@DinamycReportMethods(name = "Nome Sócio 2")
	public String getNomeSocio2() {
		return nomeSocio2;
	}

	@Column(name = "cpf_socio_2", length = 18)
	@DinamycReportMethods(name = "Cpf Sócio 2")
	public String getCpfSocio2() {
		return cpfSocio2;
	}

	@Column(name = "nome_socio_3", length = 40)
	@DinamycReportMethods(name = "Nome Sócio 3")
	public String getNomeSocio3() {
		return nomeSocio3;
	}

	@Column(name = "cpf_socio_3", length = 18)
	@DinamycReportMethods(name = "Cpf Sócio 3")
	public String getCpfSocio3() {
		return cpfSocio3;
	}

	@Column(name = "nome_banco", length = 40)
	@DinamycReportMethods(name = "Nome do Banco")
	public String getNomeBanco() {
		return nomeBanco;
	}

	@Column(name = "cidade_banco", length = 40)
	@DinamycReportMethods(name = "Cidade do Banco")
	public String getCidadeBanco() {
		return cidadeBanco;
	}

	/**
	 * UF columns hold two characters; the property name comes from this getter,
	 * unidadeFederativaBanco, not from the field ufBanco.
	 */
	@Column(name = "uf_banco", length = 2)
	@DinamycReportMethods(name = "UF Banco")
	public String getUnidadeFederativaBanco() {
		return ufBanco;
	}

	@Column(name = "fone_banco", length = 12)
	@DinamycReportMethods(name = "Fone Banco")
	public String getFoneBanco() {
		return foneBanco;
	}

	@Column(name = "nome_banco_2", length = 40)
	@DinamycReportMethods(name = "Nome Banco 2")
	public String getNomeBanco2() {
		return nomeBanco2;
	}

	@Column(name = "cidade_banco_2", length = 40)
	@DinamycReportMethods(name = "Cidade Banco 2")
	public String getCidadeBanco2() {
		return cidadeBanco2;
	}

	@Column(name = "uf_banco_2", length = 2)
	@DinamycReportMethods(name = "UF Banco 2")
	public String getUnidadeFederativaBanco2() {
		return ufBanco2;
	}

	@Column(name = "fone_banco_2", length = 12)
	@DinamycReportMethods(name = "Fone Banco 2")
	public String getFoneBanco2() {
		return foneBanco2;
	}

	@Column(name = "nome_fornecedor", length = 40)
	@DinamycReportMethods(name = "Nome Forn.")
	public String getNomeFornecedor() {
		return nomeFornecedor;
	}

	/**
	 * Mapped to column ENDERECO_FORNECEDOR and labelled as an address in reports, though the
	 * property is cidadeFornecedor.
	 */
	@Column(name = "ENDERECO_FORNECEDOR", length = 40)
	@DinamycReportMethods(name = "Endereço Forn.")
	public String getCidadeFornecedor() {
		return cidadeFornecedor;
	}

	@Column(name = "uf_fornecedor", length = 2)
	@DinamycReportMethods(name = "UF Forn.")
	public String getUnidadeFederativaFornecedor() {
		return ufFornecedor;
	}

	@Column(name = "observacao_fornecedor", length = 100)
	@DinamycReportMethods(name = "Obs. Forn.")
	public String getObservacaoFornecedor() {
		return observacaoFornecedor;
	}

	@Column(name = "fone_fornecedor", length = 12)
	@DinamycReportMethods(name = "Fone Forn.")
	public String getFoneFornecedor() {
		return foneFornecedor;
	}

	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

	/**
	 * Named after the getter's property rather than the field, so property access finds a matching
	 * pair.
	 */
	public void setDataCadastroFundacao(Date dataFundacao) {
		this.dataFundacao = dataFundacao;
	}

	public void setNumeroFuncionarios(Integer numeroFuncionarios) {
		this.numeroFuncionarios = numeroFuncionarios;
	}

	public void setCapitalSocialAnterior(Double capitalSocialAnterior) {
		this.capitalSocialAnterior = capitalSocialAnterior;
	}

	public void setCapitalSocialAtual(Double capitalSocialAtual) {
		this.capitalSocialAtual = capitalSocialAtual;
	}

	public void setValorImoveis(Double valorImoveis) {
		this.valorImoveis = valorImoveis;
	}

	public void setValorAluguelPago(Double valorAluguelPago) {
		this.valorAluguelPago = valorAluguelPago;
	}

	/**
	 * A null here reaches the non-null numero_seguro column at the next flush and fails there.
	 */
	public void setNumeroSeguro(Double numeroSeguro) {
		this.numeroSeguro = numeroSeguro;
	}

	public void setValorMercadorias(Double valorMercadorias) {
		this.valorMercadorias = valorMercadorias;
	}

	public void setValorCapacidadePagamento(Double valorCapacidadePagamento) {
		this.valorCapacidadePagamento = valorCapacidadePagamento;
	}

	public void setValorMensalVendas(Double valorMensalVendas) {
		this.valorMensalVendas = valorMensalVendas;
	}

	public void setValorVendasUltAno(Double valorVendasUltAno) {
		this.valorVendasUltAno = valorVendasUltAno;
	}

	public void setSedePropria(Integer sedePropria) {
		this.sedePropria = sedePropria;
	}

	public void setNomeSocio(String nomeSocio) {
		this.nomeSocio = nomeSocio;
	}

	public void setCpfSocio(String cpfSocio) {
		this.cpfSocio = cpfSocio;
	}

	public void setNomeSocio2(String nomeSocio2) {
		this.nomeSocio2 = nomeSocio2;
	}

	public void setCpfSocio2(String rgCpfSocio2) {
		this.cpfSocio2 = rgCpfSocio2;
	}

	public void setNomeSocio3(String nomeSocio3) {
		this.nomeSocio3 = nomeSocio3;
	}

	public void setCpfSocio3(String rgCpfSocio3) {
		this.cpfSocio3 = rgCpfSocio3;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	public void setCidadeBanco(String cidadeBanco) {
		this.cidadeBanco = cidadeBanco;
	}

	public void setUnidadeFederativaBanco(String ufBanco) {
		this.ufBanco = ufBanco;
	}

	public void setFoneBanco(String foneBanco) {
		this.foneBanco = foneBanco;
	}

	public void setNomeBanco2(String nomeBanco2) {
		this.nomeBanco2 = nomeBanco2;
	}

	public void setCidadeBanco2(String cidadeBanco2) {
		this.cidadeBanco2 = cidadeBanco2;
	}

	public void setUnidadeFederativaBanco2(String ufBanco2) {
		this.ufBanco2 = ufBanco2;
	}

	public void setFoneBanco2(String foneBanco2) {
		this.foneBanco2 = foneBanco2;
	}

	public void setNomeFornecedor(String nomeFornecedor) {
		this.nomeFornecedor = nomeFornecedor;
	}

	public void setCidadeFornecedor(String cidadeFornecedor) {
		this.cidadeFornecedor = cidadeFornecedor;
	}

	public void setUnidadeFederativaFornecedor(String ufFornecedor) {
		this.ufFornecedor = ufFornecedor;
	}

	public void setObservacaoFornecedor(String observacaoFornecedor) {
		this.observacaoFornecedor = observacaoFornecedor;
	}

	public void setFoneFornecedor(String foneFornecedor) {
		this.foneFornecedor = foneFornecedor;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	/**
	 * Prints only the key, so logging an instance never loads the lazy client or the child list.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this).append("idCliente", getIdCliente()).toString();
	}

	/**
	 * Compares by key alone; instanceof rejects null and unrelated types. Reading the key through
	 * getIdCliente instead of the field lets a proxy answer with its id. Two unsaved records both
	 * have null keys, and EqualsBuilder treats two nulls as equal, so they compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ClienteFichaFinanceira))
			return false;
		ClienteFichaFinanceira castOther = (ClienteFichaFinanceira) other;
		return new EqualsBuilder().append(this.getIdCliente(), castOther.getIdCliente()).isEquals();
	}

	/**
	 * Hashes the same key that equals uses. For an unsaved record the key is null, and the hash
	 * changes once the provider assigns it, so a new record placed in a HashSet before saving is
	 * not found there after the save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdCliente()).toHashCode();
	}

	@Column(name = "nome_fornecedor1", length = 40)
	@DinamycReportMethods(name = "Nome Forn. 1")
	public String getNomeFornecedor1() {
		return nomeFornecedor1;
	}

	public void setNomeFornecedor1(String nomeFornecedor1) {
		this.nomeFornecedor1 = nomeFornecedor1;
	}

	/**
	 * Stored in column ENDERECO_FORNECEDOR1 but labelled as a city in reports.
	 */
	@Column (name = "ENDERECO_FORNECEDOR1", length = 40)
	@DinamycReportMethods(name = "Cidade Forn. 1")
	public String getCidadeFornecedor1() {
		return cidadeFornecedor1;
	}

	public void setCidadeFornecedor1(String cidadeFornecedor1) {
		this.cidadeFornecedor1 = cidadeFornecedor1;
	}

	@Column(name = "uf_fornecedor1", length = 2)
	@DinamycReportMethods(name = "UF Forn. 1")
	public String getUnidadeFederativaFornecedor1() {
		return ufFornecedor1;
	}

	public void setUnidadeFederativaFornecedor1(String ufFornecedor1) {
		this.ufFornecedor1 = ufFornecedor1;
	}

	@Column(name = "observacao_fornecedor1", length = 100)
	@DinamycReportMethods(name = "Obs Forn. 1")
	public String getObservacaoFornecedor1() {
		return observacaoFornecedor1;
	}

	public void setObservacaoFornecedor1(String observacaoFornecedor1) {
		this.observacaoFornecedor1 = observacaoFornecedor1;
	}

	@Column(name = "fone_fornecedor1", length = 12)
	@DinamycReportMethods(name = "Fone Forn. 1")
	public String getFoneFornecedor1() {
		return foneFornecedor1;
	}

	public void setFoneFornecedor1(String foneFornecedor1) {
		this.foneFornecedor1 = foneFornecedor1;
	}

	@Column(name = "nome_fornecedor2", length = 40)
	@DinamycReportMethods(name = "Nome Forn. 2")
	public String getNomeFornecedor2() {
		return nomeFornecedor2;
	}

	public void setNomeFornecedor2(String nomeFornecedor2) {
		this.nomeFornecedor2 = nomeFornecedor2;
	}

	/**
	 * Unlike the first two supplier slots, this city maps to a cidade_ column.
	 */
	@Column(name = "cidade_fornecedor2", length = 40)
	@DinamycReportMethods(name = "Cidade Forn. 2")
	public String getCidadeFornecedor2() {
		return cidadeFornecedor2;
	}

	public void setCidadeFornecedor2(String cidadeFornecedor2) {
		this.cidadeFornecedor2 = cidadeFornecedor2;
	}

	@Column(name = "uf_fornecedor2", length = 2)
	@DinamycReportMethods(name = "UF Forn. 2")
	public String getUnidadeFederativaFornecedor2() {
		return ufFornecedor2;
	}

	public void setUnidadeFederativaFornecedor2(String ufFornecedor2) {
		this.ufFornecedor2 = ufFornecedor2;
	}

	@Column(name = "observacao_fornecedor2", length = 100)
	@DinamycReportMethods(name = "Obs. Forn. 2")
	public String getObservacaoFornecedor2() {
		return observacaoFornecedor2;
	}

	public void setObservacaoFornecedor2(String observacaoFornecedor2) {
		this.observacaoFornecedor2 = observacaoFornecedor2;
	}

	@Column(name = "fone_fornecedor2", length = 12)
	@DinamycReportMethods(name = "Fone Forn. 2")
	public String getFoneFornecedor2() {
		return foneFornecedor2;
	}

	public void setFoneFornecedor2(String foneFornecedor2) {
		this.foneFornecedor2 = foneFornecedor2;
	}

	/**
	 * The first partner's UF lives in column uf_socio1 although the field and property carry no
	 * suffix.
	 */
	@Column(name = "uf_socio1", length = 2)
	@DinamycReportMethods(name = "UF Sócio")
	public String getUnidadeFederativaSocio() {
		return ufSocio;
	}

	public void setUnidadeFederativaSocio(String ufSocio) {
		this.ufSocio = ufSocio;
	}

	@Column(name = "uf_socio2", length = 2)
	@DinamycReportMethods(name = "UF Sócio 2")
	public String getUnidadeFederativaSocio2() {
		return ufSocio2;
	}

	public void setUnidadeFederativaSocio2(String ufSocio2) {
		this.ufSocio2 = ufSocio2;
	}

	@Column(name = "uf_socio3", length = 2)
	@DinamycReportMethods(name = "UF Sócio 3")
	public String getUnidadeFederativaSocio3() {
		return ufSocio3;
	}

	public void setUnidadeFederativaSocio3(String ufSocio3) {
		this.ufSocio3 = ufSocio3;
	}

	/**
	 * Suffix-1 bank columns have no underscore before the digit, unlike the suffix-2 columns.
	 */
	@Column(name = "nome_banco1", length = 40)
	@DinamycReportMethods(name = "Nome Banco 1")
	public String getNomeBanco1() {
		return nomeBanco1;
	}

	public void setNomeBanco1(String nomeBanco1) {
		this.nomeBanco1 = nomeBanco1;
	}

	@Column(name = "cidade_banco1", length = 40)
	@DinamycReportMethods(name = "Cidade Banco 1")
	public String getCidadeBanco1() {
		return cidadeBanco1;
	}

	public void setCidadeBanco1(String cidadeBanco1) {
		this.cidadeBanco1 = cidadeBanco1;
	}

	@Column(name = "uf_banco1", length = 2)
	@DinamycReportMethods(name = "UF Banco 1")
	public String getUnidadeFederativaBanco1() {
		return ufBanco1;
	}

	public void setUnidadeFederativaBanco1(String ufBanco1) {
		this.ufBanco1 = ufBanco1;
	}

	@Column(name = "fone_banco1", length = 12)
	@DinamycReportMethods(name = "Fone Banco 1")
	public String getFoneBanco1() {
		return foneBanco1;
	}

	public void setFoneBanco1(String foneBanco1) {
		this.foneBanco1 = foneBanco1;
	}

	/**
	 * Account and branch numbers are stored as text of up to 10 characters, which keeps leading
	 * zeros.
	 */
	@Column(name = "num_conta", length = 10)
	@DinamycReportMethods(name = "Num. Conta")
	public String getNumConta() {
		return numConta;
	}

	public void setNumConta(String numConta) {
		this.numConta = numConta;
	}

	@Column(name = "num_agencia", length = 10)
	@DinamycReportMethods(name = "Num. Agência")
	public String getNumAgencia() {
		return numAgencia;
	}

	public void setNumAgencia(String numAgencia) {
		this.numAgencia = numAgencia;
	}

	@Column(name = "num_conta1", length = 10)
	@DinamycReportMethods(name = "Num. Conta 1")
	public String getNumConta1() {
		return numConta1;
	}

	public void setNumConta1(String numConta1) {
		this.numConta1 = numConta1;
	}

	@Column(name = "num_agencia1", length = 10)
	@DinamycReportMethods(name = "Num. Agência 1")
	public String getNumAgencia1() {
		return numAgencia1;
	}

	public void setNumAgencia1(String numAgencia1) {
		this.numAgencia1 = numAgencia1;
	}

	@Column(name = "num_conta2", length = 10)
	@DinamycReportMethods(name = "Num. Conta 2")
	public String getNumConta2() {
		return numConta2;
	}

	public void setNumConta2(String numConta2) {
		this.numConta2 = numConta2;
	}

	@Column(name = "num_agencia2", length = 10)
	@DinamycReportMethods(name = "Num. Agência 2")
	public String getNumAgencia2() {
		return numAgencia2;
	}

	public void setNumAgencia2(String numAgencia2) {
		this.numAgencia2 = numAgencia2;
	}

	/**
	 * Inverse side: each DadosFichaFinanceira writes the foreign key through its own
	 * clienteFichaFinanceira property. Adding an item here without setting that back reference
	 * leaves its link unset. Save and delete cascade to the items, and DELETE_ORPHAN deletes an
	 * item removed from this list at the next flush.
	 */
	@OneToMany(mappedBy = "clienteFichaFinanceira")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Dados Ficha Financeira")
	public List<DadosFichaFinanceira> getDadosFichaFinanceira() {
		return dadosFichaFinanceira;
	}

	/**
	 * On a managed record, replacing the list object makes Hibernate raise an error at flush for a
	 * delete-orphan collection that is no longer referenced. Clearing and refilling the list
	 * returned by the getter keeps the collection tracked.
	 */
	public void setDadosFichaFinanceira(List<DadosFichaFinanceira> dadosFichaFinanceira) {
		this.dadosFichaFinanceira = dadosFichaFinanceira;
	}

	/**
	 * Partner phones use suffixes 1 to 3, so this one pairs with the unsuffixed nomeSocio and
	 * cpfSocio.
	 */
	@Column(name = "fone_socio_1", length = 12)
	@DinamycReportMethods(name = "Fone Socio 1")
	public String getFoneSocio1() {
		return foneSocio1;
	}

	public void setFoneSocio1(String foneSocio1) {
		this.foneSocio1 = foneSocio1;
	}

	@Column(name = "fone_socio_2", length = 12)
	@DinamycReportMethods(name = "Fone Socio 2")
	public String getFoneSocio2() {
		return foneSocio2;
	}

	public void setFoneSocio2(String foneSocio2) {
		this.foneSocio2 = foneSocio2;
	}

	@Column(name = "fone_socio_3", length = 12)
	@DinamycReportMethods(name = "Fone Socio 3")
	public String getFoneSocio3() {
		return foneSocio3;
	}

	public void setFoneSocio3(String foneSocio3) {
		this.foneSocio3 = foneSocio3;
	}

	/**
	 * Date only, like the founding date: the time of day is not stored.
	 */
	@Column(name = "data_autorizacao_socio_1")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Autorizacao Socio 1")
	public Date getDataAutorizacaoSocio1() {
		return dataAutorizacaoSocio1;
	}

	public void setDataAutorizacaoSocio1(Date dataAutorizacaoSocio1) {
		this.dataAutorizacaoSocio1 = dataAutorizacaoSocio1;
	}

	@Column(name = "data_autorizacao_socio_2")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Autorizacao Socio 2")
	public Date getDataAutorizacaoSocio2() {
		return dataAutorizacaoSocio2;
	}

	public void setDataAutorizacaoSocio2(Date dataAutorizacaoSocio2) {
		this.dataAutorizacaoSocio2 = dataAutorizacaoSocio2;
	}

	@Column(name = "data_autorizacao_socio_3")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Autorizacao Socio 3")
	public Date getDataAutorizacaoSocio3() {
		return dataAutorizacaoSocio3;
	}

	public void setDataAutorizacaoSocio3(Date dataAutorizacaoSocio3) {
		this.dataAutorizacaoSocio3 = dataAutorizacaoSocio3;
	}
}
