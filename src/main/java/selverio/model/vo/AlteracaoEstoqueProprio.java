/*
 * Maps one adjustment of own stock in table alteracao_est_proprio: the company, the user who made
 * it, a free-text reason and the registration date, plus its GradeAlteracaoEstoqueProprio lines.
 * The lines link back through their alteracaoEstoqueProprio property and are cascaded fully, with
 * delete-orphan, so removing a line from the list deletes its row on flush. Two records compare by
 * identificador once both are saved and by object identity otherwise; dataAtualizacao is the
 * optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "alteracao_est_proprio")
@QueryClassFinder(name = "Alteracao Estoque Proprio")
@DinamycReportClass(name = "Alteracao Estoque Proprio")
public class AlteracaoEstoqueProprio implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Usuario usuario;
	private String motivo;
	/**
	 * Initialised here so a new record can take lines before its first save; with delete-orphan
	 * the loaded collection instance is tracked, so editing the returned list is the way to add or
	 * remove lines on a managed record.
	 */
	private List<GradeAlteracaoEstoqueProprio> gradeAlteracaoEstoqueProprio = new ArrayList<GradeAlteracaoEstoqueProprio>();
	
	/**
	 * Filled from sequence GEN_alteracao_est_proprio when persisted; null before that.
	 */
	@Id
	@Column(name = "ID_alteracao_est_proprio", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(sequenceName = "GEN_alteracao_est_proprio", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")})
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Without an explicit fetch type a many-to-one defaults to eager, so the company, like the
	 * user below, loads together with the record.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey (name = "FK_ALTERACAO_EST_PROPRIO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Updated by the provider on every write and checked against the stored value, so saving a
	 * stale copy raises an optimistic-lock error.
	 */
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.identificador", name = "Identificador Usuario"),
								  @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Usuario")})
	@ForeignKey (name = "FK_ALTERACAO_EST_PROPRIO_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * The column holds up to 500 characters of reason text.
	 */
	@Column(name = "motivo", length = 500)
	@DinamycReportMethods(name = "Motivo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivo", name = "Motivo")})
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	@Override
	public String toString() {
		// Falls back to Object's default text while the record has no id.
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	/**
	 * When either id is still null, equality drops to Object.equals, so an unsaved record equals
	 * only itself; with both ids present, the ids decide.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AlteracaoEstoqueProprio))
			return false;
		if ((getIdentificador() != null) && (((AlteracaoEstoqueProprio) other).getIdentificador() != null)) {
			AlteracaoEstoqueProprio castOther = (AlteracaoEstoqueProprio) other;
			return new EqualsBuilder().append(this.getIdentificador(),  castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * Hashes the identificador only; for unsaved records HashCodeBuilder yields the constant 17 *
	 * 37 = 629, which is consistent because equal records always share an id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * mappedBy places the foreign key on each line's alteracaoEstoqueProprio, which must point to
	 * this record for the link to be saved; lines load by a separate select on first access.
	 */
	@OneToMany(mappedBy="alteracaoEstoqueProprio", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Grade Itens Alteracao Estoque Proprio")
	public List<GradeAlteracaoEstoqueProprio> getGradeAlteracaoEstoqueProprio() {
		return gradeAlteracaoEstoqueProprio;
	}

	public void setGradeAlteracaoEstoqueProprio(List<GradeAlteracaoEstoqueProprio> gradeAlteracaoEstoqueProprio) {
		this.gradeAlteracaoEstoqueProprio = gradeAlteracaoEstoqueProprio;
	}
}
