/*
 * Root of a joined-inheritance hierarchy of borderos. Shared data lives in BORDERO_financeiro:
 * company, bordero and registration dates, billing portfolio, origin portfolio and accounting
 * batch. Each subclass adds its own table joined on the same key. A versioned timestamp gives
 * optimistic locking to every subtype. Equality and hash code depend only on the identifier, and
 * toString reads the billing portfolio's name.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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

@Entity
@Table(name = "BORDERO_financeiro")
@QueryClassFinder(name = "Borderô Financeiro")
@Inheritance(strategy = InheritanceType.JOINED)
@DinamycReportClass(name = "Borderô Financeiro")
public class BorderoFinanceiro implements Serializable {
	
	/**
	 * Shared primary key for the whole hierarchy; subclass tables reuse this value through their
	 * primary-key join columns.
	 */
	private Long identificador;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Date dataBordero;
	private CarteiraCobranca carteiraCobranca;
	private Date dataCadastro;
	private CarteiraCobranca carteiraOrigem;	
	private LoteContabil loteContabil;
	
	@Id
	@Column(name = "ID_BORDERO_financeiro")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_bordero_financeiro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_bordero")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataBordero", name = "Data do Bordero") })
	@DinamycReportMethods(name = "Data Borderô")
	public Date getDataBordero() {
		return dataBordero;
	}
	
	public void setDataBordero(Date dataBordero) {
		this.dataBordero = dataBordero;
	}
	
	/**
	 * Fetched eagerly, so the portfolio is loaded with the bordero and toString can read its name
	 * without a further lazy load.
	 */
	@ManyToOne(targetEntity = CarteiraCobranca.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "carteiraCobranca.nome", name = "Carteira Cobranca") })
	@DinamycReportMethods(name = "Carteira Cobrança")
	@ForeignKey(name="FK_bord_financ_cart_cob")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}
	
	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * The finder searches by company id or by empresa.pessoa.nome; the company itself loads
	 * lazily.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_empresa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.identificador", name = "Identificador Empresa"), @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_bord_financ_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Version property: Hibernate sets this timestamp on each update and checks it in the update's
	 * condition. Saving a copy that was loaded before another change to the same row therefore
	 * fails with an optimistic-lock error instead of overwriting that change.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Compares identificador only, through the getter so that lazy proxies report their id. A null
	 * argument fails the instanceof test and returns false. Two instances whose ids are both still
	 * null compare equal, since EqualsBuilder treats two nulls as equal. Any subclass instance
	 * with the same id also matches.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BorderoFinanceiro)) {
			return false;
		}
		BorderoFinanceiro castOther = (BorderoFinanceiro) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the same id as equals, so equal objects share a hash. The value changes once a
	 * null id is replaced by the generated one, which matters for instances already held in
	 * hash-based collections.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	/**
	 * No fetch setting, so JPA's many-to-one default applies and the origin portfolio loads
	 * eagerly like carteiraCobranca; it has no finder fields.
	 */
	@ManyToOne
	@JoinColumn(name = "id_carteira_origem")
	@DinamycReportMethods(name = "Carteira Origem")
	@ForeignKey(name="FK_bord_financ_cart_origem")
	public CarteiraCobranca getCarteiraOrigem() {
		return carteiraOrigem;
	}

	public void setCarteiraOrigem(CarteiraCobranca carteiraOrigem) {
		this.carteiraOrigem = carteiraOrigem;
	}
	
	
	/**
	 * Requires carteiraCobranca to be set; if it is null, getNome throws NullPointerException. The
	 * result reads "BORDERO - " plus the portfolio name, " - " and dataBordero's Date.toString().
	 */
	@Override
	public String toString() {
		return "BORDERO - " + this.carteiraCobranca.getNome()+" - "+this.dataBordero;
	}
	
	/**
	 * Full cascade: saving the bordero saves a new accounting batch, and deleting the bordero
	 * deletes its batch.
	 */
	@ManyToOne(fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name="FK_BORDERO_FINANCEIRO_LOTE_CONT")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}
	
}
