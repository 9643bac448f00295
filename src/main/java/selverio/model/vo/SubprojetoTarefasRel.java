/*
 * Maps table sub_projeto_tar_rel, whose rows join one SubprojetoTarefas to one RelPessoaContato
 * through two lazy many-to-one foreign keys. The mapping sits on the getters, so the provider uses
 * property access. The entity has no @Version property, so the provider makes no optimistic-lock
 * check on its rows. Equality falls back to object identity until both sides carry a
 * sequence-assigned identificador.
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * A contact (protocol) linked to a project task: the rows of SubprojetoTarefas.relacionamentosVinculados.
 */
@Entity
@Table(name = "sub_projeto_tar_rel")
@QueryClassFinder(name = "Relacionamento Vinculado Tarefa")
@DinamycReportClass(name = "Relacionamento Vinculado Tarefa")
public class SubprojetoTarefasRel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private SubprojetoTarefas subprojetoTarefas;
	private RelPessoaContato relPessoaContato;

	/**
	 * Drawn from sequence GEN_SUB_PROJETO_TAR_REL; nullable=false only shapes the generated
	 * column, since the primary key is never null once saved.
	 */
	@Id
	@Column(name = "id_sub_projeto_tar_rel", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SUB_PROJETO_TAR_REL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * targetEntity repeats the declared type; the getter may return a lazy proxy, so reading the
	 * task's fields needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SubprojetoTarefas.class)
	@JoinColumn(name = "id_sub_projeto_tar")
	@ForeignKey(name = "FK_SUB_PROJ_TAR_REL_TAREFA")
	@DinamycReportMethods(name = "Tarefa")
	public SubprojetoTarefas getSubprojetoTarefas() {
		return subprojetoTarefas;
	}

	public void setSubprojetoTarefas(SubprojetoTarefas subprojetoTarefas) {
		this.subprojetoTarefas = subprojetoTarefas;
	}

	/**
	 * Foreign key id_rel_pessoa_contato, named FK_SUB_PROJ_TAR_REL_REL_PES_CON in generated DDL;
	 * like the task link it loads lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RelPessoaContato.class)
	@JoinColumn(name = "id_rel_pessoa_contato")
	@ForeignKey(name = "FK_SUB_PROJ_TAR_REL_REL_PES_CON")
	@DinamycReportMethods(name = "Rel Pessoa Contato")
	public RelPessoaContato getRelPessoaContato() {
		return relPessoaContato;
	}

	public void setRelPessoaContato(RelPessoaContato relPessoaContato) {
		this.relPessoaContato = relPessoaContato;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false without a separate check.
		if (!(other instanceof SubprojetoTarefasRel)) {
			return false;
		}
		SubprojetoTarefasRel castOther = (SubprojetoTarefasRel) other;
		// If either id is null, Object.equals decides, so an unsaved instance equals only itself;
		// two saved instances with id 7 are equal even as separate objects.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, which matches equals for saved instances but changes once an
		// unsaved instance is given its id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// A null id prints as "null"; id 7 prints "7".
		return String.valueOf(getIdentificador());
	}
}
