/*
 * Maps one row of info_adicional_rotina_periodica, which records an exam code, the laboratory's
 * CNPJ and name, and a physician's CRM number with its issuing state. Each property is persisted
 * through its annotated getter and offered to the dynamic report builder. Equality and hashing
 * rest only on the generated identifier, and the text form is the laboratory name.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="info_adicional_rotina_periodica")
@DinamycReportClass(name = "Informação Adicional Rotina Periodica")
public class InfoAdicionalRotinaPeriodica implements Serializable {

	private Long identificador;
	private String codigoExame;
	private String cnpjLaboratorio;
	private String nomeLaboratorio;
	/**
	 * Loaded lazily, so reading its fields outside an open session may fail.
	 */
	private UnidadeFederativa ufCrm;
	private String numeroCrm;

	/**
	 * Assigned from the GEN_INFO_ADD_ROTINA_PERIODICA sequence when the entity is persisted.
	 */
	@Id
	@Column(name = "ID_INFO_ADD_ROTINA_PERIODICA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INFO_ADD_ROTINA_PERIODICA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="codigo_exame", length = 20)
	@DinamycReportMethods(name = "Codigo Exame")
	public String getCodigoExame() {
		return codigoExame;
	}

	public void setCodigoExame(String codigoExame) {
		this.codigoExame = codigoExame;
	}

	/**
	 * CNPJ and laboratory name both allow up to 1000 characters, while the exam code and CRM
	 * number allow 20.
	 */
	@Column(name="cnpj_laboratorio", length = 1000)
	@DinamycReportMethods(name = "Cnpj Laboratorio")
	public String getCnpjLaboratorio() {
		return cnpjLaboratorio;
	}

	public void setCnpjLaboratorio(String cnpjLaboratorio) {
		this.cnpjLaboratorio = cnpjLaboratorio;
	}

	@Column(name="nome_laboratorio", length = 1000)
	@DinamycReportMethods(name = "Nome Laboratorio")
	public String getNomeLaboratorio() {
		return nomeLaboratorio;
	}

	public void setNomeLaboratorio(String nomeLaboratorio) {
		this.nomeLaboratorio = nomeLaboratorio;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity=UnidadeFederativa.class)
	@JoinColumn(name = "id_uf_crm")
	@DinamycReportMethods(name = "Unidade Federativa CRM")
	@ForeignKey(name = "FK_INFO_ADICIONAL_ROTINA_UF")
	public UnidadeFederativa getUfCrm() {
		return ufCrm;
	}

	public void setUfCrm(UnidadeFederativa ufCrm) {
		this.ufCrm = ufCrm;
	}

	@Column(name="numero_crm", length = 20)
	@DinamycReportMethods(name = "Numero Crm")
	public String getNumeroCrm() {
		return numeroCrm;
	}

	public void setNumeroCrm(String numeroCrm) {
		this.numeroCrm = numeroCrm;
	}

	/**
	 * Returns nomeLaboratorio as is, so the result is null when no laboratory name has been set.
	 */
	public String toString(){
		return this.nomeLaboratorio;
	}

	/**
	 * Unlike the sibling entities there is no identity fallback: EqualsBuilder treats two null
	 * identifiers as equal, so any two unsaved instances compare equal, and ids 3 and 3 compare
	 * equal too.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof InfoAdicionalRotinaPeriodica)) 
			return false;
		InfoAdicionalRotinaPeriodica castOther = (InfoAdicionalRotinaPeriodica) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier alone, which keeps it in step with equals.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
