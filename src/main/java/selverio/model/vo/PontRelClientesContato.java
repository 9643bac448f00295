/*
 * Maps each pont_rel_clientes_contato row to a pontuacao value tied to one SetorUsuario and one
 * RelPessoaContato, with the getters also exposing properties to query finders and dynamic
 * reports. Both links use the JPA default eager fetch for many-to-one, so loading a row also loads
 * the related sector and contact relation. Equality and hashing depend only on the id, which comes
 * from the GEN_pont_rel_clientes_contato sequence on persist.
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
@Table(name = "pont_rel_clientes_contato")
@QueryClassFinder(name = "Pontuacao Rel. Clientes Contato")
@DinamycReportClass(name = "Pontuacao Rel. Clientes Contato")
public class PontRelClientesContato implements Serializable {

	private Long identificador;
	private SetorUsuario setorUsuario;
	/**
	 * Defaults to 0.0 so a fresh instance satisfies the non-null PONTUACAO column;
	 * setPontuacao(null) would make the insert fail.
	 */
	private Double pontuacao = 0.0;
	private RelPessoaContato relPessoaContato;

	@Id
	@Column(name = "id_pont_rel_clientes_contato", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pont_rel_clientes_contato")
	@QueryFieldsFinder(fields = {
	@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Id. Pontuacao Rel. Clientes Contato")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lacking a fetch setting, this and the link below load together with the row, so every read
	 * of this entity also queries or joins both related tables.
	 */
	@ManyToOne
	@JoinColumn(name = "id_setor_usuario")
	@DinamycReportMethods(name = "Setor Usuario")
	@ForeignKey(name = "FK_PONT_REL_CLIENTES_CONTATO_SU")
	public SetorUsuario getSetorUsuario() {
		return setorUsuario;
	}

	public void setSetorUsuario(SetorUsuario setorUsuario) {
		this.setorUsuario = setorUsuario;
	}

	@DinamycReportMethods(name = "Pontuacao")
	@Column(name = "PONTUACAO", scale = 15, precision = 2, nullable = false)
	public Double getPontuacao() {
		return pontuacao;
	}

	public void setPontuacao(Double pontuacao) {
		this.pontuacao = pontuacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_rel_pessoa_contato")
	@DinamycReportMethods(name = "Rel. Pessoa Contato")
	@ForeignKey(name = "FK_PONT_REL_CLIENTES_CONTATO_RE")
	public RelPessoaContato getRelPessoaContato() {
		return relPessoaContato;
	}

	public void setRelPessoaContato(RelPessoaContato relPessoaContato) {
		this.relPessoaContato = relPessoaContato;
	}

	/**
	 * Compares ids only; two unsaved instances both hold null and so compare equal, and hashCode
	 * gives both the same value, which keeps the pair consistent.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PontRelClientesContato))
			return false;
		PontRelClientesContato castOther = (PontRelClientesContato) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
