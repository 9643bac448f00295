/*
 * A JPA entity forming a join row with its own generated key. Each row pairs one ModeloFiscal with
 * one ConfiguracaoAjusteIcmsDocFiscal. A table-level unique constraint on the two foreign key
 * columns rejects a second row for the same pair. Both associations use the default ManyToOne
 * fetch, so they load eagerly with the row. toString, equals and hashCode all build on the
 * identifier once it is assigned.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONFIG_AJ_ICMS_MOD_FISCAL", uniqueConstraints=
	@UniqueConstraint(name="UNQ1_CONFIG_AJ_ICMS_MOD_FISCAL",columnNames= {"ID_MODELO_FISCAL", "ID_config_aj_icms_doc_fiscal"}))
@DinamycReportClass(name = "Configuracao Ajuste Icms Modelo Fiscal")
public class ConfigAjusteIcmsDocFiscalModFiscal implements Serializable{
	
	private Long identificador;
	private ModeloFiscal modeloFiscal;
	private ConfiguracaoAjusteIcmsDocFiscal configuracaoAjusteIcmsDocFiscal;
	
	@Id
	@Column(name="ID_CONFIG_AJ_ICMS_MOD_FISCAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_AJ_ICMS_MOD_FISCAL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// Eager by default, unlike the lazy associations elsewhere, so loading this row also loads its
	// ModeloFiscal.
	@ManyToOne
	@JoinColumn(name="ID_MODELO_FISCAL")
	@DinamycReportMethods(name= "Modelo Fiscal")
	@ForeignKey(name="FK_CONFIG_AJ_ICMS_MOD_FIS_MOD")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}
	
	@ManyToOne
	@JoinColumn(name="ID_config_aj_icms_doc_fiscal")
	@DinamycReportMethods(name = "Config Ajuste Icms Doc Fiscal")
	@ForeignKey(name="FK_CONFIG_AJ_ICMS_MOD_FISC_AJUS")
	public ConfiguracaoAjusteIcmsDocFiscal getConfiguracaoAjusteIcmsDocFiscal() {
		return configuracaoAjusteIcmsDocFiscal;
	}

	public void setConfiguracaoAjusteIcmsDocFiscal(ConfiguracaoAjusteIcmsDocFiscal configuracaoAjusteIcmsDocFiscal) {
		this.configuracaoAjusteIcmsDocFiscal = configuracaoAjusteIcmsDocFiscal;
	}
	
	public String toString() {
		// Returns the id as text, for example "42"; while the id is null, it falls back to
		// Object's class-and-hash form.
		return getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	// A null or foreign-type argument fails the instanceof test. Ids are compared only when both
	// are set; otherwise the result is Object identity.
	public boolean equals(Object other) {
		if (!(other instanceof ConfigAjusteIcmsDocFiscalModFiscal))
			return false;
		ConfigAjusteIcmsDocFiscalModFiscal castOther = (ConfigAjusteIcmsDocFiscalModFiscal) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	// Uses the identifier only, so all unsaved rows share one hash value.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
}
