/*
 * Persists one CNAB configuration per row of CONFIGURACAO_CNAB, identified in the business sense
 * by layout, InstituicaoValores and TipoCnab, which the table's unique constraint keeps distinct.
 * It also carries an Empresa, a description, a set of Short settings that start at 0, and a list
 * of ItemConfiguracaoCnab rows that own their link back here. The update timestamp doubles as an
 * optimistic-lock version, and equals and hashCode rest on the generated identificador.
 */
package selverio.model.vo;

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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A second row with the same LAYOUT, ID_INSTITUICAO_VALORES and ID_TIPO_CNAB is rejected by the
 * database when it is flushed.
 */
@Entity
@Table(name = "CONFIGURACAO_CNAB", uniqueConstraints = { @UniqueConstraint(name = "UNQ_LAYOUT_BANCO_TIPO", columnNames = { "LAYOUT", "ID_INSTITUICAO_VALORES", "ID_TIPO_CNAB"		 })})
@DinamycReportClass(name = "Configuracao Cnab")
public class ConfiguracaoCnab implements Serializable {

	private Long identificador;
	private String layout;
	private Empresa empresa;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private InstituicaoValores instituicaoValores;
	// Starts as an empty list so a new configuration can collect items before its first save.
	private List<ItemConfiguracaoCnab> itensConfiguracaoCnab = new ArrayList();
	// These eight value settings and tipoNumeroTitulo start at 0, so an unsaved row writes 0
	// rather than null unless a setter changes them.
	private Short valorTarifa = 0;
	private Short valorIof = 0;
	private Short valorOutrosCreditos = 0;
	private Short valorAbatimento = 0;
	private Short valorDespesaBancaria = 0;
	private Short valorJuros = 0;
	private Short valorDesconto = 0;
	private Short valorMulta = 0;
	private TipoCnab tipoCnab;
	private Short tipoNumeroTitulo = 0;

	@Id
	@Column(name = "ID_CONFIGURACAO_CNAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIGURACAO_CNAB")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Configuracao Cnab")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Required and capped at three characters by the mapping; it is one of the three columns of
	// the unique constraint.
	@Column(name = "LAYOUT", nullable = false, length = 3)
	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_conf_cnab_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DESCRICAO", length = 500)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Not nullable, so dataCadastro must be set before persisting; only the date part is stored.
	@Temporal(value = TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version property, the provider sets this timestamp on insert and on each update and
	// adds it to the update's condition. Saving an instance whose timestamp is older than the
	// row's fails with an optimistic lock error, so code should not set it by hand.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// The search fields reach through the association with dotted paths, so lookups filter on the
	// linked institution's nrBanco and nomeBanco.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = InstituicaoValores.class)
	@JoinColumn(name = "ID_INSTITUICAO_VALORES")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "instituicaoValores.nrBanco", name = "Nr. Banco"), @QueryFieldFinder(field = "instituicaoValores.nomeBanco", name = "Nome do Banco")})
	@DinamycReportMethods(name = "Instituição Valor")
	@org.hibernate.annotations.ForeignKey(name = "FK_conf_cnab_inst_valores")
	public InstituicaoValores getInstituicaoValores() {
		return instituicaoValores;
	}

	public void setInstituicaoValores(
			InstituicaoValores instituicaoValores) {
		this.instituicaoValores = instituicaoValores;
	}

	// Items own the foreign key via mappedBy, so each needs its configuracaoCnab set to this
	// instance. The cascades save and delete items with this row and delete any item taken out of
	// the list. FetchMode.SELECT loads the list with its own query on first access.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "configuracaoCnab")
	@org.hibernate.annotations.Cascade(value = {org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Configuracao Cnab")
	public List<ItemConfiguracaoCnab> getItensConfiguracaoCnab() {
		return itensConfiguracaoCnab;
	}

	public void setItensConfiguracaoCnab(List<ItemConfiguracaoCnab> itensConfiguracaoCnab) {
		this.itensConfiguracaoCnab = itensConfiguracaoCnab;
	}

	// Joins description, layout and type: descricao "Boletos" and layout "001" give "Boletos -
	// 001/" followed by tipoCnab's own toString. Because that association is lazy, it is read
	// through its proxy, which must be loaded or have a session open.
	@Override
	public String toString() {
		return descricao + " - " + layout + "/" + tipoCnab;
	}

	// Same identity rule as the other entities: identifiers decide when both exist, and otherwise
	// only the same instance is equal. The cast is repeated only to read the other side's
	// identifier.
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConfiguracaoCnab)) {
			return false;
		}
		if ((getIdentificador() != null) && (((ConfiguracaoCnab) obj).getIdentificador() != null)) {
			ConfiguracaoCnab target = (ConfiguracaoCnab) obj;
			return new EqualsBuilder().append(getIdentificador(), target.getIdentificador()).isEquals();
		} else {
			return super.equals(obj);
		}
	}

	// Uses only identificador, matching equals; an instance's hash changes when its first save
	// assigns the id.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "VALOR_TARIFA")
	@DinamycReportMethods(name = "Valor Tarifa")
	public Short getValorTarifa() {
		return valorTarifa;
	}

	public void setValorTarifa(Short valorTarifa) {
		this.valorTarifa = valorTarifa;
	}

	@Column(name = "VALOR_IOF")
	@DinamycReportMethods(name = "Valor IOF")
	public Short getValorIof() {
		return valorIof;
	}

	public void setValorIof(Short valorIof) {
		this.valorIof = valorIof;
	}

	@Column(name = "VALOR_OUTROS_CREDITOS")
	@DinamycReportMethods(name = "Valor Outros Creditos")
	public Short getValorOutrosCreditos() {
		return valorOutrosCreditos;
	}

	public void setValorOutrosCreditos(Short valorOutrosCreditos) {
		this.valorOutrosCreditos = valorOutrosCreditos;
	}

	@Column(name = "VALOR_ABATIMENTO")
	@DinamycReportMethods(name = "Valor Abatimento")
	public Short getValorAbatimento() {
		return valorAbatimento;
	}

	public void setValorAbatimento(Short valorAbatimento) {
		this.valorAbatimento = valorAbatimento;
	}

	@Column(name = "VALOR_DESPESA_BANCARIA")
	@DinamycReportMethods(name = "Valor Despesa Bancaria")
	public Short getValorDespesaBancaria() {
		return valorDespesaBancaria;
	}

	public void setValorDespesaBancaria(Short valorDespesaBancaria) {
		this.valorDespesaBancaria = valorDespesaBancaria;
	}

	@Column(name = "VALOR_JUROS")
	@DinamycReportMethods(name = "Valor Juros")
	public Short getValorJuros() {
		return valorJuros;
	}

	public void setValorJuros(Short valorJuros) {
		this.valorJuros = valorJuros;
	}

	@Column(name = "VALOR_DESCONTO")
	@DinamycReportMethods(name = "Valor Desconto")
	public Short getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Short valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@Column(name = "VALOR_MULTA")
	@DinamycReportMethods(name = "Valor Multa")
	public Short getValorMulta() {
		return valorMulta;
	}

	public void setValorMulta(Short valorMulta) {
		this.valorMulta = valorMulta;
	}

	// Part of the unique key together with layout and instituicaoValores, and fetched lazily like
	// the other associations here.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCnab.class)
	@JoinColumn(name = "ID_TIPO_CNAB")
	@org.hibernate.annotations.ForeignKey(name = "FK_conf_cnab_tipo_cnab")
	public TipoCnab getTipoCnab() {
		return tipoCnab;
	}

	public void setTipoCnab(TipoCnab tipoCnab) {
		this.tipoCnab = tipoCnab;
	}

	@Column(name = "TIPO_NUMERO_TITULO")
	@DinamycReportMethods(name = "Tipo Numero Titulo")
	public Short getTipoNumeroTitulo() {
		return tipoNumeroTitulo;
	}

	public void setTipoNumeroTitulo(Short tipoNumeroTitulo) {
		this.tipoNumeroTitulo = tipoNumeroTitulo;
	}

}
