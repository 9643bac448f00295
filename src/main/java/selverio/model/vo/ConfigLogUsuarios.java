/*
 * Maps config_log_usuarios, which holds per-company switches for logging inserts, edits and
 * deletes plus a list of ConfigLogUsuariosClasses rows. The child rows own the foreign key: the
 * list is the mappedBy side, so each child must point back to this parent through
 * setConfLogUsuarios for the link to be stored. Saves, updates and deletes cascade to the
 * children, and a child removed from the list is deleted as an orphan. A @Version timestamp gives
 * optimistic locking on updates.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "config_log_usuarios")
@QueryClassFinder(name = "Configuracao Log Usuarios")
@DinamycReportClass(name = "Configuracao Log Usuarios")
public class ConfigLogUsuarios implements Serializable {

	private Long identificador;
	/**
	 * The three switches start at 0, so a new configuration stores 0 for each until set.
	 */
	private Short gerarLogInsert = 0;
	private Short gerarLogEditar = 0;
	private Short gerarLogDelete = 0;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	/**
	 * Initialised empty so a new instance can be added to without a null check; the setter can
	 * still replace it, including with null.
	 */
	private List<ConfigLogUsuariosClasses> confLogClasses = new ArrayList<ConfigLogUsuariosClasses>();

	// Constructors

	/** default constructor */
	public ConfigLogUsuarios() {
	}

	@Id
	@Column(name = "ID_config_log_usuarios", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_config_log_usuarios")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Configuracao Log Usuarios")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_conf_log_usu_empresa")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * EAGER loads every child whenever the parent is loaded. Cascade ALL with DELETE_ORPHAN means
	 * persisting or deleting the parent does the same to its children, and removing an element
	 * from this list deletes that row on flush.
	 */
	@OneToMany(fetch = FetchType.EAGER, mappedBy = "confLogUsuarios", cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Classes/Registros excluidos do Log")
	public List<ConfigLogUsuariosClasses> getConfLogClasses() {
		return confLogClasses;
	}

	public void setConfLogClasses(List<ConfigLogUsuariosClasses> confLogClasses) {
		this.confLogClasses = confLogClasses;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfigLogUsuarios)) {
			return false;
		}
		ConfigLogUsuarios castOther = (ConfigLogUsuarios) other;
		// Ids are compared only when both are set; for example id 5 against an unsaved instance
		// falls through to Object identity and returns false.
		if (castOther.getIdentificador() != null && this.getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// Object.equals is reference identity, so an unsaved instance equals only itself.
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// With a null id every instance hashes to the same value, which stays consistent with the
		// identity fallback in equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "gerar_log_insert")
	@DinamycReportMethods(name = "Gerar Log Insercao")
	public Short getGerarLogInsert() {
		return gerarLogInsert;
	}

	public void setGerarLogInsert(Short gerarLogInsert) {
		this.gerarLogInsert = gerarLogInsert;
	}

	@Column(name = "gerar_log_editar")
	@DinamycReportMethods(name = "Gerar Log Edicao")
	public Short getGerarLogEditar() {
		return gerarLogEditar;
	}

	public void setGerarLogEditar(Short gerarLogEditar) {
		this.gerarLogEditar = gerarLogEditar;
	}

	@Column(name = "gerar_log_delete")
	@DinamycReportMethods(name = "Gerar Log Delecao")
	public Short getGerarLogDelete() {
		return gerarLogDelete;
	}

	public void setGerarLogDelete(Short gerarLogDelete) {
		this.gerarLogDelete = gerarLogDelete;
	}

}
