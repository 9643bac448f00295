/*
 * Stores one batch of title-change log entries as a header row in grupo_LOG_TITULOS. The header
 * records the day, the Empresa, the Usuario and the written reason for the change, and it owns the
 * LogTitulos rows that point back to it. Persisting or removing the header cascades to every entry
 * in logTitulos. Each entry holds the foreign key itself, so any LogTitulos added to the list must
 * also reference this group. Equality and hashing go by the generated id only.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grupo_LOG_TITULOS")
@QueryClassFinder(name = "Grupo Log Titulos")
@DinamycReportClass(name = "Grupo Log Titulos")
public class GrupoLogTitulos implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Usuario usuario;
	private String motivo;
	private List<LogTitulos> logTitulos;
	private TipoAlteracaoTitulo tipoAlteracaoTitulo;
	/**
	 * Starts at 1, so a new group already carries a value for the not-null atualizar_boletos
	 * column without an explicit set.
	 */
	private Short atualizarBoletos = 1;

	/**
	 * The list starts empty, so entries can be added through getLogTitulos() on a new group
	 * without a null check.
	 */
	public GrupoLogTitulos() {
		this.logTitulos = new ArrayList<LogTitulos>();
	}

	@Id
	@Column(name = "ID_grupo_LOG_TITULOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_LOG_TITULOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day held in the Date is lost
	 * once the row is stored and reloaded.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_grupo_LOG_TITULOS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@JoinColumn(name = "ID_USUARIO", nullable = false)
	@ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_grupo_LOG_TITULOS_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The column is declared not null and capped at 500 characters.
	 */
	@Column(name = "MOTIVO_ALTERACAO", nullable = false, length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivo", name = "Motivo") })
	@DinamycReportMethods(name = "Motivo")
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	/**
	 * This is the inverse side: the foreign key lives on LogTitulos.grupoLogTitulos, so adding to
	 * this list alone writes no link. Cascade ALL carries persist, merge, remove, refresh and
	 * detach of this group on to its entries.
	 */
	@OneToMany(mappedBy = "grupoLogTitulos", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@DinamycReportMethods(name = "Log Dados Titulo")
	public List<LogTitulos> getLogTitulos() {
		return logTitulos;
	}

	public void setLogTitulos(List<LogTitulos> logTitulos) {
		this.logTitulos = logTitulos;
	}

	/**
	 * Unlike empresa and usuario, this join column has no nullable=false, so a group may be saved
	 * without a change type.
	 */
	@JoinColumn(name = "ID_TIPO_ALTERACAO_TITULO")
	@ManyToOne(targetEntity = TipoAlteracaoTitulo.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Tipo Alteracao Titulo")
	@ForeignKey(name = "FK_grupo_LOG_TIT_TIPO_ALTER_TIT")
	public TipoAlteracaoTitulo getTipoAlteracaoTitulo() {
		return tipoAlteracaoTitulo;
	}

	public void setTipoAlteracaoTitulo(TipoAlteracaoTitulo tipoAlteracaoTitulo) {
		this.tipoAlteracaoTitulo = tipoAlteracaoTitulo;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoLogTitulos))
			return false;
		GrupoLogTitulos castOther = (GrupoLogTitulos) other;
		// Two unsaved groups whose ids are both null are equal here. A saved group equals only
		// another instance carrying the same id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to 629 (17 times 37), so the hash changes after persist assigns the id.
		// A group placed in a hash-based set before saving may not be found there afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "atualizar_boletos", nullable = false)
	@DinamycReportMethods(name = "Atualizar boletos")
	public Short getAtualizarBoletos() {
		return atualizarBoletos;
	}

	public void setAtualizarBoletos(Short atualizarBoletos) {
		this.atualizarBoletos = atualizarBoletos;
	}
	
}
