/*
 * Maps one PROC_SOL_SETOR_USU row holding a ProcedenciaSolicitacao and a SetorUsuario, with a key
 * from the GEN_PROC_SOL_SETOR_USU sequence. Both references use the JPA default eager fetch, so
 * loading a row also loads the two entities it points to. Equality falls back to object identity
 * until the key exists.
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

/**
 * Join row linking one ProcedenciaSolicitacao to one SetorUsuario (the sectors a procedence is
 * offered to).
 */
@Entity
@Table(name = "PROC_SOL_SETOR_USU")
@QueryClassFinder(name = "Procedencia Solicitacao Setor Usuario")
@DinamycReportClass(name = "Procedencia Solicitacao Setor Usuario")
public class ProcedenciaSolicitacaoSetorUsuario implements Serializable {

	private Long identificador;
	private ProcedenciaSolicitacao procedencia;
	private SetorUsuario setorUsuario;

	/**
	 * The key column is declared non-nullable; the sequence fills it on persist, so the getter
	 * returns null only before that.
	 */
	@Id
	@Column(name = "id_proc_sol_setor_usu", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROC_SOL_SETOR_USU")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Procedencia Solicitacao Setor")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the ProcedenciaSolicitacao is fetched eagerly with this row and
	 * stays readable after the session closes.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PROCEDENCIA_SOLICITACAO")
	@DinamycReportMethods(name = "Procedencia Solicitacao")
	@ForeignKey(name = "FK_PROC_SOL_SETOR_USU_P")
	public ProcedenciaSolicitacao getProcedencia() {
		return procedencia;
	}

	public void setProcedencia(ProcedenciaSolicitacao procedencia) {
		this.procedencia = procedencia;
	}

	@ManyToOne
	@JoinColumn(name = "ID_SETOR_USUARIO")
	@DinamycReportMethods(name = "Setor Usuario")
	@ForeignKey(name = "FK_PROC_SOL_SETOR_USU_SU")
	public SetorUsuario getSetorUsuario() {
		return setorUsuario;
	}

	public void setSetorUsuario(SetorUsuario setorUsuario) {
		this.setorUsuario = setorUsuario;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProcedenciaSolicitacaoSetorUsuario))
			return false;
		ProcedenciaSolicitacaoSetorUsuario castOther = (ProcedenciaSolicitacaoSetorUsuario) other;
		// Here the null check is on this side: an unsaved instance equals only itself, which keeps
		// equals reflexive before persist.
		if (this.getIdentificador() == null)
			return this == other;
		// A saved instance against an unsaved one compares its key with null and gives false; keys
		// 4 and 4 give true.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved instances all hash to 629, consistent with identity equality, since being equal
		// then means being the same object.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
