/*
 * Maps one row of config_certificado_item, linking a ConfiguracaoCertificado to a
 * PropCertificadoConexao through two lazily fetched many-to-one columns. It is the owning side of
 * the parent's itensConfCertificado list, and its equals and hashCode follow the same identifier
 * rule as the parent.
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

@Entity
@Table(name = "config_certificado_item")
@DinamycReportClass(name = "Configuracao Certificado Item")
public class ConfiguracaoCertificadoItem implements Serializable {
	private Long identificador;
	/**
	 * Its id_configuracao_certificado column is the foreign key behind the parent's list; filling
	 * only the parent's list without setting this field leaves that column unset.
	 */
	private ConfiguracaoCertificado configuracaoCertificado;
	private PropCertificadoConexao propCertificadoConexao;

	@Id
	@Column(name = "ID_config_certificado_item", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_config_certificado_item")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * LAZY means the parent is reached through a proxy on first access, which needs an open
	 * session unless the proxy was already initialized.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_configuracao_certificado")
	@DinamycReportMethods(name = "Configuracao Certificado")
	@org.hibernate.annotations.ForeignKey(name = "FK_config_cert_item_conf_cert")
	public ConfiguracaoCertificado getConfiguracaoCertificado() {
		return configuracaoCertificado;
	}

	public void setConfiguracaoCertificado(ConfiguracaoCertificado configuracaoCertificado) {
		this.configuracaoCertificado = configuracaoCertificado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prop_certificado_conexao")
	@DinamycReportMethods(name = "Propriedade Conexao")
	@org.hibernate.annotations.ForeignKey(name = "FK_CONFIG_CERT_ITEM_PROP_CERT_C")
	public PropCertificadoConexao getPropCertificadoConexao() {
		return propCertificadoConexao;
	}

	public void setPropCertificadoConexao(PropCertificadoConexao propCertificadoConexao) {
		this.propCertificadoConexao = propCertificadoConexao;
	}

	/**
	 * Compares by identificador when both sides have one. Otherwise only the same instance is
	 * equal, so two new items with the same parent and property are still distinct.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfiguracaoCertificadoItem)) {
			return false;
		}
		ConfiguracaoCertificadoItem castOther = (ConfiguracaoCertificadoItem) other;
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Built from identificador alone, so it agrees with equals: equal persisted items share a
	 * hash, and unsaved items all hash alike.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
