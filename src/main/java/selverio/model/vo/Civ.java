/*
 * Maps one CIV row as a JPA entity with property access: its number and issue date, lazy links to
 * an OrdemServicoInspecao and an Empresa, and cancellation data held in a date, a reason and a
 * Short flag. The key comes from the GEN_CIV sequence, and equality, hashing and toString follow
 * it once it is assigned. Number, dates and reason are searchable through the query finder; the
 * two relations and the flag are annotated only for reports.
 */
package selverio.model.vo;

import java.io.Serializable;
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Civ.
 */
@Entity
@Table(name = "CIV")
@QueryClassFinder(name = "Civ")
@DinamycReportClass(name = "Civ")
public class Civ implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private OrdemServicoInspecao ordemInspecao;
	private String numeroCiv;
	private Date dataEmissao;
	private Empresa empresa;
	private Date dataCancelamento;
	private String motivoCancelamento;
	/**
	 * Defaults to 0 on new instances, so an unsaved Civ stores 0 unless set; nothing in this class
	 * ties it to dataCancelamento or motivoCancelamento, so callers must keep the three in step
	 * themselves.
	 */
	private Short cancelado = 0;

	@Id
	@Column(name = "ID_CIV", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CIV")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the order is fetched only when first touched, which under Hibernate needs the session
	 * that loaded this Civ to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "ID_ORDEM_INSPECAO")
	@ForeignKey(name = "FK_CIV_ORDEM_INSPECAO")
	@DinamycReportMethods(name = "Ordem Inspecao")
	public OrdemServicoInspecao getOrdemInspecao() {
		return ordemInspecao;
	}

	public void setOrdemInspecao(OrdemServicoInspecao ordemInspecao) {
		this.ordemInspecao = ordemInspecao;
	}

	@Column(name = "NUMERO_CIV", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroCiv", name = "Numero Civ") })
	@DinamycReportMethods(name = "Numero Civ")
	public String getNumeroCiv() {
		return numeroCiv;
	}

	public void setNumeroCiv(String numeroCiv) {
		this.numeroCiv = numeroCiv;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so a Date carrying a time of day reads back
	 * at midnight of that day.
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
	 * Also lazy, under the same open-session rule as the inspection order.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_CIV_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Day-only like dataEmissao; being set does not change cancelado.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CANCELAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCancelamento", name = "Data Cancelamento") })
	@DinamycReportMethods(name = "Data Cancelamento")
	public Date getDataCancelamento() {
		return dataCancelamento;
	}

	public void setDataCancelamento(Date dataCancelamento) {
		this.dataCancelamento = dataCancelamento;
	}

	/**
	 * Length 500 bounds the column; the setter accepts any length, so the limit applies only at
	 * the database.
	 */
	@Column(name = "MOTIVO_CANCELAMENTO", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivoCancelamento", name = "Motivo Cancelamento") })
	@DinamycReportMethods(name = "Motivo Cancelamento")
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	@Column(name = "CANCELADO")
	@DinamycReportMethods(name = "Cancelado")
	public Short getCancelado() {
		return cancelado;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}

	/**
	 * Id 7 prints "Civ: 7"; an unsaved Civ prints the Object form, selverio.model.vo.Civ@275,
	 * since the overridden hashCode gives 629 for a null id.
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Civ: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Civ)) {
			return false;
		}
		Civ castOther = (Civ) other;
		// Either id null makes this an identity test, so two new Civ objects with the same
		// numeroCiv are still unequal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes on the id only, matching equals: equal ids give equal hashes, and the value shifts
	 * from 629 once persist fills the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
