/*
 * Maps table PROC_SOL_CONT_GRUP_USU as a link entity holding one ProcedenciaSolicitacaoContato and
 * one Grupo per row. Its procedencia property is the owning side named by mappedBy in
 * ProcedenciaSolicitacaoContato.getGruposUsuarios, so column ID_PROC_SOL_CONTATO is written from
 * here. Rows get keys from GEN_PROC_SOL_CONT_GRUP_USU, and equality and hashing use only that key.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "PROC_SOL_CONT_GRUP_USU")
@QueryClassFinder(name = "Procedencia Solicitacao Contato Grupo Usuario")
@DinamycReportClass(name = "Procedencia Solicitacao Contato Grupo Usuario")
public class ProcedenciaSolicitacaoContatoGrupoUsuario implements Serializable {

	private Long identificador;
	private ProcedenciaSolicitacaoContato procedencia;
	private Grupo grupo;

	@Id
	@Column(name = "id_proc_sol_cont_grup_usu", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROC_SOL_CONT_GRUP_USU")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Procedencia Solicitacao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Eager by JPA default; setting this is what links the row to its parent in the database,
	 * since adding it to the parent's list alone writes no link.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PROC_SOL_CONTATO")
	@DinamycReportMethods(name = "Procedencia Solicitacao Contato")
	@ForeignKey(name = "FK_PROC_SOL_CONT_GRUP_USU_P")
	public ProcedenciaSolicitacaoContato getProcedencia() {
		return procedencia;
	}

	public void setProcedencia(ProcedenciaSolicitacaoContato procedencia) {
		this.procedencia = procedencia;
	}

	/**
	 * Eager by JPA default; the mapping puts no not-null limit on ID_GRUPO_USUARIO.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_GRUPO_USUARIO")
	@DinamycReportMethods(name = "Grupo Usuario")
	@ForeignKey(name = "FK_PROC_SOL_CONT_GRUP_USU_GU")
	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	/**
	 * Returns "null" before the row is persisted, since identificador is null until
	 * then.
	 */
	@Override
	public String toString() {
		return String.valueOf(identificador);
	}

	/**
	 * Matches by identificador only, so two unsaved links compare equal even when they point at
	 * different groups.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProcedenciaSolicitacaoContatoGrupoUsuario))
			return false;
		ProcedenciaSolicitacaoContatoGrupoUsuario castOther = (ProcedenciaSolicitacaoContatoGrupoUsuario) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the key: every unsaved link gives 629, and the value changes once the row is
	 * saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
