/*
 * Maps one row of REL_PESSOA_CONTATO_VENDA, which ties a RelPessoaContato to a VendaServicosTouch
 * and an ItemOutrosServicosApuracao through three lazily fetched many-to-one foreign keys. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through these getters and setters, and they must stay plain field accessors. Identity for
 * equals, hashCode and toString comes from the generated identifier alone.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table REL_PESSOA_CONTATO_VENDA.
 */
@Entity
@Table(name = "REL_PESSOA_CONTATO_VENDA")
@QueryClassFinder(name = "Rel. Pessoa Contato Venda")
@DinamycReportClass(name = "Rel. Pessoa Contato Venda")
public class RelPessoaContatoVenda implements Serializable {

	/**
	 * Null until the provider assigns a value from GEN_REL_PESSOA_CONTATO_VENDA on persist;
	 * equals, hashCode and toString all depend on it.
	 */
	private Long identificador;
	private RelPessoaContato relPessoaContato;
	private VendaServicosTouch vendaServicosTouch;
	private ItemOutrosServicosApuracao itemOutrosServicosApuracao;

	@Id
	@Column(name = "ID_REL_PESSOA_CONTATO_VENDA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REL_PESSOA_CONTATO_VENDA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With LAZY fetch a loaded row holds a proxy here, and reading its data after the session
	 * closes raises Hibernate's lazy initialization error; the ForeignKey name only affects
	 * generated DDL.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REL_PESSOA_CONTATO")
	@ForeignKey(name = "FK_REL_PES_CON_VEN_REL_PES_CON")
	@DinamycReportMethods(name = "Rel Pessoa Contato")
	public RelPessoaContato getRelPessoaContato() {
		return relPessoaContato;
	}

	public void setRelPessoaContato(RelPessoaContato relPessoaContato) {
		this.relPessoaContato = relPessoaContato;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_VENDA_SERVICOS_TOUCH")
	@ForeignKey(name = "FK_REL_PES_CON_VEN_VEN_SER_TOU")
	@DinamycReportMethods(name = "Venda Servicos Touch")
	public VendaServicosTouch getVendaServicosTouch() {
		return vendaServicosTouch;
	}

	public void setVendaServicosTouch(VendaServicosTouch vendaServicosTouch) {
		this.vendaServicosTouch = vendaServicosTouch;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_OUTROS_SERV_APURACAO")
	@ForeignKey(name = "FK_REL_PES_CON_VEN_ITE_OUT_SER_")
	@DinamycReportMethods(name = "Item Outros Servicos Apuracao")
	public ItemOutrosServicosApuracao getItemOutrosServicosApuracao() {
		return itemOutrosServicosApuracao;
	}

	public void setItemOutrosServicosApuracao(ItemOutrosServicosApuracao itemOutrosServicosApuracao) {
		this.itemOutrosServicosApuracao = itemOutrosServicosApuracao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is also false for null, so equals(null) returns false without a separate
		// check.
		if (!(other instanceof RelPessoaContatoVenda)) {
			return false;
		}
		RelPessoaContatoVenda castOther = (RelPessoaContatoVenda) other;
		// The unsaved case is decided by the other object's identifier: it equals this only when
		// it is the very same instance, so an unsaved object is still equal to itself.
		if (castOther.getIdentificador() == null) {
			return castOther == this;
		}
		// EqualsBuilder treats a null on one side as unequal, so if this instance is unsaved but
		// the other is saved the result is false; two loaded copies with identifier 42 compare
		// equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With the builder's default seeds 17 and 37, a null identifier hashes to 17*37 = 629 and
		// identifier 5 to 629 + 5 = 634, so the hash changes when the identifier is assigned on
		// save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// An unsaved instance prints as the text null, not as a null reference.
		return String.valueOf(getIdentificador());
	}
}
