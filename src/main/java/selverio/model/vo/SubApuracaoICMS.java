/*
 * Holds one ICMS sub-assessment row of a company as a JPA entity: a description, a numeric
 * indicator, twelve monetary totals, a list of linked adjustments and a cascaded list of
 * obligations. The mapping annotations sit on the getters, so the persistence provider reads and
 * writes state through the getters and setters rather than the fields. No total is computed here;
 * callers fill every amount before saving, and each starts at 0.0. Identity rests on the
 * sequence-generated identificador, which drives equals, hashCode and toString, while
 * DATA_ATUALIZACAO serves as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SUB_APURACAO_ICMS.
 */
@Entity
@Table(name = "SUB_APURACAO_ICMS")
@QueryClassFinder(name = "Sub Apuracao ICMS")
@DinamycReportClass(name = "Sub Apuracao ICMS")
public class SubApuracaoICMS implements Serializable {

	/**
	 * Stays null until the entity is persisted and the sequence assigns it; equals, hashCode and
	 * toString all depend on it.
	 */
	private Long identificador;
	private Empresa empresa;
	private String descricao;
	/**
	 * Defaults to 0 instead of null, so a new instance writes a value unless
	 * setIndicadorSubApuracao(null) is called.
	 */
	private Short indicadorSubApuracao = 0;
	/**
	 * All twelve amounts below start at 0.0, so a new row writes no null amount unless a setter is
	 * given null; in Java they are plain doubles, and only the column definition limits them to
	 * two decimals.
	 */
	private Double valorDebitosSaida = 0.0;
	private Double valorAjustesDebitos = 0.0;
	private Double valorAjustesEstornosCreditos = 0.0;
	private Double valorCreditosEntrada = 0.0;
	private Double valorAjustesCreditos = 0.0;
	private Double valorAjustesEstornosDebitos = 0.0;
	private Double valorSaldoCredorPeriodoAnterior = 0.0;
	private Double valorSaldoDevedor = 0.0;
	private Double valorDeducoes = 0.0;
	private Double valorIcmsRecolher = 0.0;
	private Double valorSaldoCredorTransportar = 0.0;
	private Double valorRecolherExtraApuracao = 0.0;
	/**
	 * Starts as an empty list, so callers can add adjustments to a new instance without a null
	 * check.
	 */
	private List<AjustesSubApuracaoICMS> ajustes = new ArrayList<AjustesSubApuracaoICMS>();
	/**
	 * Starts empty; getObrigacoes explains how cascade and orphan removal treat the items of this
	 * list.
	 */
	private List<ObrigSubApuracaoIcms> obrigacoes = new ArrayList<ObrigSubApuracaoIcms>();
	/**
	 * Version value written by the persistence provider; application code normally only reads it.
	 */
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_SUB_APURACAO_ICMS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SUB_APURACAO_ICMS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the getter may return an uninitialised Empresa proxy, and reading its fields after the
	 * session closes fails with Hibernate's lazy-initialisation error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_SUB_APURACAO_ICMS_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The column is declared with length 200; the setter neither trims nor checks length, so
	 * overlong text is left to the database to accept or reject.
	 */
	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "INDICADOR_SUB_APURACAO")
	@DinamycReportMethods(name = "Indicador Sub Apuracao")
	public Short getIndicadorSubApuracao() {
		return indicadorSubApuracao;
	}

	public void setIndicadorSubApuracao(Short indicadorSubApuracao) {
		this.indicadorSubApuracao = indicadorSubApuracao;
	}

	/**
	 * Precision 15 and scale 2 shape the generated column, so a value such as 10.005 is cut to two
	 * decimals by the database under its own rounding, not by this class; the same holds for every
	 * amount column below.
	 */
	@Column(name = "VALOR_DEBITOS_SAIDA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Debitos Saida")
	public Double getValorDebitosSaida() {
		return valorDebitosSaida;
	}

	public void setValorDebitosSaida(Double valorDebitosSaida) {
		this.valorDebitosSaida = valorDebitosSaida;
	}

	@Column(name = "VALOR_AJUSTES_DEBITOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ajustes Debitos")
	public Double getValorAjustesDebitos() {
		return valorAjustesDebitos;
	}

	public void setValorAjustesDebitos(Double valorAjustesDebitos) {
		this.valorAjustesDebitos = valorAjustesDebitos;
	}

	@Column(name = "VALOR_AJUSTES_ESTORNOS_CREDITOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ajustes Estornos Creditos")
	public Double getValorAjustesEstornosCreditos() {
		return valorAjustesEstornosCreditos;
	}

	public void setValorAjustesEstornosCreditos(Double valorAjustesEstornosCreditos) {
		this.valorAjustesEstornosCreditos = valorAjustesEstornosCreditos;
	}

	@Column(name = "VALOR_CREDITOS_ENTRADA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Creditos Entrada")
	public Double getValorCreditosEntrada() {
		return valorCreditosEntrada;
	}

	public void setValorCreditosEntrada(Double valorCreditosEntrada) {
		this.valorCreditosEntrada = valorCreditosEntrada;
	}

	@Column(name = "VALOR_AJUSTES_CREDITOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ajustes Creditos")
	public Double getValorAjustesCreditos() {
		return valorAjustesCreditos;
	}

	public void setValorAjustesCreditos(Double valorAjustesCreditos) {
		this.valorAjustesCreditos = valorAjustesCreditos;
	}

	@Column(name = "VALOR_AJUSTES_ESTORNOS_DEBITOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ajustes Estornos Debitos")
	public Double getValorAjustesEstornosDebitos() {
		return valorAjustesEstornosDebitos;
	}

	public void setValorAjustesEstornosDebitos(Double valorAjustesEstornosDebitos) {
		this.valorAjustesEstornosDebitos = valorAjustesEstornosDebitos;
	}

	@Column(name = "VALOR_SALDO_CREDOR_PERIO_ANTERI", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Saldo Credor Periodo Anterior")
	public Double getValorSaldoCredorPeriodoAnterior() {
		return valorSaldoCredorPeriodoAnterior;
	}

	public void setValorSaldoCredorPeriodoAnterior(Double valorSaldoCredorPeriodoAnterior) {
		this.valorSaldoCredorPeriodoAnterior = valorSaldoCredorPeriodoAnterior;
	}

	@Column(name = "VALOR_SALDO_DEVEDOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Saldo Devedor")
	public Double getValorSaldoDevedor() {
		return valorSaldoDevedor;
	}

	public void setValorSaldoDevedor(Double valorSaldoDevedor) {
		this.valorSaldoDevedor = valorSaldoDevedor;
	}

	@Column(name = "VALOR_DEDUCOES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Deducoes")
	public Double getValorDeducoes() {
		return valorDeducoes;
	}

	public void setValorDeducoes(Double valorDeducoes) {
		this.valorDeducoes = valorDeducoes;
	}

	@Column(name = "VALOR_ICMS_RECOLHER", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Icms Recolher")
	public Double getValorIcmsRecolher() {
		return valorIcmsRecolher;
	}

	public void setValorIcmsRecolher(Double valorIcmsRecolher) {
		this.valorIcmsRecolher = valorIcmsRecolher;
	}

	@Column(name = "VALOR_SALDO_CREDOR_TRANSPORTAR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Saldo Credor Transportar")
	public Double getValorSaldoCredorTransportar() {
		return valorSaldoCredorTransportar;
	}

	public void setValorSaldoCredorTransportar(Double valorSaldoCredorTransportar) {
		this.valorSaldoCredorTransportar = valorSaldoCredorTransportar;
	}

	@Column(name = "VALOR_RECOLHER_EXTRA_APURACAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Recolher Extra Apuracao")
	public Double getValorRecolherExtraApuracao() {
		return valorRecolherExtraApuracao;
	}

	public void setValorRecolherExtraApuracao(Double valorRecolherExtraApuracao) {
		this.valorRecolherExtraApuracao = valorRecolherExtraApuracao;
	}

	/**
	 * One-way link through join table SUB_APURACAO_ICMS_AJUSTES with no cascade: saving this
	 * entity writes only the link rows, so each AjustesSubApuracaoICMS must already be persisted
	 * or be saved separately.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "SUB_APURACAO_ICMS_AJUSTES", joinColumns = {@JoinColumn(name = "ID_SUB_APURACAO_ICMS")}, inverseJoinColumns = {@JoinColumn(name = "ID_AJUSTES_SUB_APURACAO_ICMS")})
	@ForeignKey(name = "FK_SUB_APURACAO_ICMS_AJUSTES_1", inverseName = "FK_SUB_APURACAO_ICMS_AJUSTES_2")
	@DinamycReportMethods(name = "Ajustes")
	public List<AjustesSubApuracaoICMS> getAjustes() {
		return ajustes;
	}

	public void setAjustes(List<AjustesSubApuracaoICMS> ajustes) {
		this.ajustes = ajustes;
	}

	/**
	 * ObrigSubApuracaoIcms owns the foreign key through its subApuracaoIcms property, so each
	 * child must point back to this instance for the link to be stored. Cascade ALL persists,
	 * merges and deletes the children along with this entity, and orphanRemoval deletes a child's
	 * row once it is taken out of the list.
	 */
	@OneToMany(mappedBy = "subApuracaoIcms", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Obrigacoes")
	public List<ObrigSubApuracaoIcms> getObrigacoes() {
		return obrigacoes;
	}

	/**
	 * With orphanRemoval, Hibernate tracks the collection instance it loaded; on a managed entity
	 * it expects that list to be cleared and refilled, and swapping in a new list can make the
	 * flush fail.
	 */
	public void setObrigacoes(List<ObrigSubApuracaoIcms> obrigacoes) {
		this.obrigacoes = obrigacoes;
	}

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
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The same reference counts as equal even while identificador is null, so an unsaved
		// instance still equals itself.
		if (this == other) {
			return true;
		}
		if (!(other instanceof SubApuracaoICMS)) {
			return false;
		}
		SubApuracaoICMS castOther = (SubApuracaoICMS) other;
		// Only the other side's id is checked here; when this id is null and the other is not,
		// EqualsBuilder compares null with a value and yields false, so two distinct unsaved
		// instances never match, while ids 5 and 5 do.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from identificador alone, so it changes when the sequence assigns the id;
		// HashCodeBuilder returns one fixed value for every null id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf renders a null id as the text "null" instead of throwing; a saved row
		// with id 42 prints "42".
		return String.valueOf(getIdentificador());
	}
}
