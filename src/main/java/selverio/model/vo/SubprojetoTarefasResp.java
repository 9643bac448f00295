/*
 * Maps one responsible person of a SubprojetoTarefas to table sub_projeto_tar_resp, linking the
 * task and a Pessoa through lazy many-to-one references. Equality and hashing use only the
 * generated identifier, and the text form is that of the person.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "sub_projeto_tar_resp")
@QueryClassFinder(name = "Subprojeto Tarefas Responsavel")
@DinamycReportClass(name = "Subprojeto Tarefas Responsavel")
public class SubprojetoTarefasResp implements Serializable {
	private Long identificador;
	private SubprojetoTarefas subprojetoTarefas;
	private Pessoa pessoa;

	@Id
	@Column(name = "id_sub_projeto_tar_resp", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_sub_projeto_tar_resp")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of SubprojetoTarefas.getResponsaveis: column id_sub_projeto_tar is written from
	 * this reference, so set it when adding the row to that list.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SubprojetoTarefas.class)
	@JoinColumn(name = "id_sub_projeto_tar")
	@DinamycReportMethods(name = "Tarefas Subprojeto")
	@ForeignKey(name = "FK_SUB_PROJETO_TAR_RESP_TAR")
	public SubprojetoTarefas getSubprojetoTarefas() {
		return subprojetoTarefas;
	}

	public void setSubprojetoTarefas(SubprojetoTarefas subprojetoTarefas) {
		this.subprojetoTarefas = subprojetoTarefas;
	}

	/**
	 * The finder searches responsible rows by the person's nome through the path pessoa.nome.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="pessoa.nome",name="Pessoa")})
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_SUB_PROJETO_TAR_RESP_PES")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Override
	public boolean equals(Object other) {
		// Unlike Subprojeto there is no special case for null identifiers: EqualsBuilder treats
		// two nulls as equal, so any two unsaved instances are equal, while an unsaved and a saved
		// one are not. A null argument fails instanceof and yields false.
		if ( !(other instanceof SubprojetoTarefasResp) ) return false;
		SubprojetoTarefasResp castOther = (SubprojetoTarefasResp) other;
		return new EqualsBuilder()
			.append(this.getIdentificador(), castOther.getIdentificador())
			.isEquals();
	}

	@Override
	public int hashCode() {
		// Matches equals: all unsaved instances share one hash, and the hash changes once the
		// identifier is assigned.
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}
	
	@Override
	public String toString() {
		// Requires pessoa to be set, since a null person throws NullPointerException here; it
		// reads the field directly rather than calling getPessoa.
		return this.pessoa.toString();
	}
}
