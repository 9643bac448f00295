/*
 * Maps the VERSAO_LAYOUT_SPED_PIS_CONFINS table: each row is a layout version with a required
 * description, a unique version string of up to four characters, a required start date and an
 * optional three-character code. Unlike the neighbouring entities it has no generated id and no
 * @Version column. The caller must therefore supply the id before saving, and concurrent updates
 * are not detected. Equality and hashing rest on the id alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "VERSAO_LAYOUT_SPED_PIS_CONFINS")
@DinamycReportClass(name = "Versao Layout SPED PIS COFINS")
public class VersaoLayoutSpedPisConfins implements Serializable {

    private Long identificador;
    private String descricao;
    private String versao;
    private Date dataInicio;
    private String codigo;

    /**
     * Date only; any time of day is dropped when stored.
     */
    @Column(name = "DATA_INICIO", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Inicio")
    public Date getDataInicio() {
	return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
	this.dataInicio = dataInicio;
    }

    /**
     * unique = true is a schema constraint, so the database, not this class, rejects a second row
     * with the same version string.
     */
    @Column(name = "VERSAO", nullable = false, unique = true, length = 4)
    @DinamycReportMethods(name = "Versao")
    public String getVersao() {
	return versao;
    }

    public void setVersao(String versao) {
	this.versao = versao;
    }

    @Column(name = "DESCRICAO", nullable = false, length = 100)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    @Id
    @Column(name = "ID_V_LAYOUT_SPED_PIS_CONFINS", unique = true)
    @DinamycReportMethods(name = "Id. Versao Layout SPED PIS COFINS")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Transient
    public Long getChavePrimaria() {
	return identificador;
    }

    @Override
    public String toString() {
	return descricao;
    }

    /**
     * Compares ids only, so two objects whose ids are both null count as equal.
     */
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof VersaoLayoutSpedPisConfins)) {
	    return false;
	}
	VersaoLayoutSpedPisConfins castOther = (VersaoLayoutSpedPisConfins) other;
	if (castOther == null) {
	    return false;
	}
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "CODIGO", length = 3)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
	return codigo;
    }

    public void setCodigo(String codigo) {
	this.codigo = codigo;
    }
}
