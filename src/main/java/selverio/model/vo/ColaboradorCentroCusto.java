/*
 * Records that a Colaborador belongs to a CentroCusto from a given periodo, with an observation, a
 * link to a TransferenciaColaboradorCentroCusto and an origin CentroCusto. Two separate
 * many-to-one columns point at CentroCusto: id_centro_custo for centroCusto and
 * ID_CENTRO_CUSTO_ORIGEM for centroCustoOrigem. Only the Colaborador relation cascades. The
 * sequence-generated id decides equals and hashCode, and data_atualizacao is the optimistic-lock
 * version.
 */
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "colaborador_centro_custo")
@DinamycReportClass(name = "Colaborador Centro de Custo")
public class ColaboradorCentroCusto implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	private CentroCusto centroCusto;
	private Date periodo;
	private String observacao;
	private TransferenciaColaboradorCentroCusto transferenciaCentroCusto;
	private CentroCusto centroCustoOrigem;

	@Id
	@Column(name = "ID_COLABORADOR_CENTRO_CUSTO", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COLABORADOR_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the day, so any time of day on the Date is dropped when it is
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Because this is the version, the provider sets this timestamp on each insert and update and
	 * rejects an update made from a stale copy.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Cascades MERGE, PERSIST, REFRESH and SAVE_UPDATE, so saving or merging this row also saves
	 * or merges changes on its Colaborador, and a new unsaved Colaborador is inserted with it.
	 * Delete is not cascaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_colab_cen_custo_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * No cascade here, so the CentroCusto must already be persisted when this row is flushed.
	 * Otherwise Hibernate rejects the reference to a transient instance.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro de Custo")
	@ForeignKey(name = "FK_colab_cen_custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * Stored as a day only; its report label calls it the transfer period.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo Transferencia")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Lazy and without cascade, like the cost centre, so the transfer must already exist when this
	 * row is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TransferenciaColaboradorCentroCusto.class)
	@JoinColumn(name = "id_transferencia_centro_custo")
	@DinamycReportMethods(name = "Transferencia Centro Custo")
	@ForeignKey(name = "FK_colab_cen_custo_tr_cen_cus")
	public TransferenciaColaboradorCentroCusto getTransferenciaCentroCusto() {
		return transferenciaCentroCusto;
	}

	public void setTransferenciaCentroCusto(TransferenciaColaboradorCentroCusto transferenciaCentroCusto) {
		this.transferenciaCentroCusto = transferenciaCentroCusto;
	}

	@Override
	public boolean equals(Object other) {
		// Ids alone decide equality, and two null ids count as equal, so all unsaved instances
		// match each other. hashCode hashes the same id.
		if (!(other instanceof ColaboradorCentroCusto))
			return false;
		ColaboradorCentroCusto castOther = (ColaboradorCentroCusto) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Delegates to the Colaborador, so printing needs colaborador set. Because the relation is
	 * lazy, printing may also load the Colaborador through the session.
	 */
	@Override
	public String toString() {
		return colaborador.toString();
	}

	/**
	 * A second many-to-one to CentroCusto on its own column, so it can name a different
	 * CentroCusto than getCentroCusto. It is lazy and has no cascade, so it too must reference an
	 * already persisted instance.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO_ORIGEM")
	@ForeignKey(name = "FK_COLABORADOR_CENTRO_CUSTO_CEN")
	@DinamycReportMethods(name = "Centro Custo Origem")
	public CentroCusto getCentroCustoOrigem() {
		return centroCustoOrigem;
	}

	public void setCentroCustoOrigem(CentroCusto centroCustoOrigem) {
		this.centroCustoOrigem = centroCustoOrigem;
	}

}
