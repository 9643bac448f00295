/*
 * Maps a product packaging record that points to one Embalagem and owns a list of
 * ItemProdutoEmbalagem rows. The unique constraint on ID_EMBALAGEM lets each packaging appear in
 * at most one record. Both links load lazily with separate selects. Saves, deletes and orphan
 * removal cascade from here to the items, which hold the foreign key. A @Version timestamp guards
 * concurrent updates, and equality follows the generated identifier.
 */
package selverio.model.vo;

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
import javax.persistence.UniqueConstraint;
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
@Table(name = "PRODUTO_EMBALAGEM", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_PRODUTO_EMBALAGEM", columnNames = { "ID_EMBALAGEM" }) })
@DinamycReportClass(name = "Produto Embalagem")
public class ProdutoEmbalagem implements Serializable {

	private Long identificador;

	private Date dataCadastro;

	private Timestamp dataAtualizacao;

	private Embalagem embalagem;

	private List<ItemProdutoEmbalagem> itemProdutoEmbalagem = new ArrayList<ItemProdutoEmbalagem>();

	// The key comes from sequence GEN_PRODUTO_EMBALAGEM. The column is declared not null, but the
	// value stays null in memory until persist.
	@Id
	@Column(name = "ID_PRODUTO_EMBALAGEM", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRODUTO_EMBALAGEM")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version field, JPA fills and advances this timestamp itself on update and rejects an
	// update made from a stale copy.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// FetchMode.SELECT loads the Embalagem with its own query when it is first touched, instead of
	// joining it into the parent query.
	@ManyToOne(fetch = FetchType.LAZY)
	@Fetch(FetchMode.SELECT)
	@JoinColumn(name = "id_embalagem")
	@DinamycReportMethods(name = "Embalagem")
	@ForeignKey(name = "FK_PRODUTO_EMBALAGEM_EMBALAGEM")
	public Embalagem getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(Embalagem embalagem) {
		this.embalagem = embalagem;
	}

	// Cascade is declared both through JPA and through Hibernate, and DELETE_ORPHAN removes an
	// item from the database once it leaves this list. Items must point back through their
	// produtoEmbalagem property for the foreign key to be written.
	@OneToMany(mappedBy = "produtoEmbalagem", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Produto Embalagem")
	public List<ItemProdutoEmbalagem> getItemProdutoEmbalagem() {
		return itemProdutoEmbalagem;
	}

	public void setItemProdutoEmbalagem(List<ItemProdutoEmbalagem> itemProdutoEmbalagem) {
		this.itemProdutoEmbalagem = itemProdutoEmbalagem;
	}

	@Override
	public String toString() {
		return getEmbalagem() != null ? getEmbalagem().toString() : super.toString();
	}

	// Same rule as ProdutoAliquotaUF: when both identifiers are set they decide equality;
	// otherwise only the same reference is equal.
	public boolean equals(Object other) {
		if (!(other instanceof ProdutoEmbalagem)) {
			return false;
		}
		if (this.getIdentificador() == null || ((ProdutoEmbalagem) other).getIdentificador() == null) {
			return super.equals(other);
		} else {
			ProdutoEmbalagem castOther = (ProdutoEmbalagem) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
