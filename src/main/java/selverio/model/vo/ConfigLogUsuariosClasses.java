/*
 * Maps config_log_usuarios_clas, one entry in a ConfigLogUsuarios list holding a class name and
 * its description, each up to 1000 characters. This side holds the foreign key
 * id_conf_log_usuarios that the parent list reads through mappedBy, so setting confLogUsuarios is
 * what actually links a row to its parent. Equality compares generated ids when both exist and
 * otherwise falls back to reference identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "config_log_usuarios_clas")
@QueryClassFinder(name = "Configuracao Log Usuarios Classes")
@DinamycReportClass(name = "Configuracao Log Usuarios Classes")
public class ConfigLogUsuariosClasses implements Serializable {

	private Long identificador;
	/**
	 * Stored as a plain string in CLASSE with no unique constraint, so the same class may be
	 * listed twice.
	 */
	private String classe;
	private String descricao;
	private ConfigLogUsuarios confLogUsuarios;

	// Constructors

	/** default constructor */
	public ConfigLogUsuariosClasses() {
	}

	@Id
	@Column(name = "ID_config_log_usuarios_clas", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_config_log_usuarios_clas")
	@DinamycReportMethods(name = "Id. Configuracao Log Usuarios Classes/Registros")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Classe")
	@Column(name = "CLASSE", length = 1000)
	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	/**
	 * Because the parent list is mapped by this property, adding an instance to the parent list
	 * without also calling this setter stores the row with no parent.
	 */
	@ManyToOne
	@JoinColumn(name = "id_conf_log_usuarios")
	@DinamycReportMethods(name = "Configuracao Log usuarios")
	@ForeignKey(name = "FK_conf_log_usu_cl_conf_usu")
	public ConfigLogUsuarios getConfLogUsuarios() {
		return confLogUsuarios;
	}

	public void setConfLogUsuarios(ConfigLogUsuarios confLogUsuarios) {
		this.confLogUsuarios = confLogUsuarios;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfigLogUsuariosClasses)) {
			return false;
		}
		ConfigLogUsuariosClasses castOther = (ConfigLogUsuariosClasses) other;
		// Compares ids only when both are non-null; otherwise reference identity decides, so two
		// different unsaved entries are never equal.
		if (castOther.getIdentificador() != null && this.getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Uses the id alone, so all unsaved instances share one hash value, which equals still
		// tells apart.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Returns the description, not the class name, and null when no description is set.
		return getDescricao();
	}

	@DinamycReportMethods(name = "Descricao Classe")
	@Column(name = "DESCRICAO", length = 1000)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	
}
