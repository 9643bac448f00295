/*
 * Maps one row of clas_prod_perig_depara. Each row is a header tied to a single Pessoa, and the
 * unique constraint allows one header per person. The header owns a list of
 * ClasProdPerigDeParaItem rows. Hibernate reads and writes the columns through the annotated
 * getters and setters. The item side holds the foreign key, so each item must point back to this
 * header for the link to be stored. Saving or deleting the header cascades to its items, and
 * equality rests on the generated identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "clas_prod_perig_depara", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CLAS_PROD_PERIG_DEPARA", columnNames = { "ID_PESSOA" }) })
@QueryClassFinder(name = "Classe Produtos Perigos - De/Para")
@DinamycReportClass(name = "Classe Produtos Perigos - De/Para")
public class ClasProdPerigDePara implements Serializable {
	
	private Long identificador;
	private Pessoa pessoa;
	private Timestamp dataAtualizacao;
	// Starts as an empty list so a new header can collect items before it is saved.
	private List<ClasProdPerigDeParaItem> dePara = new ArrayList<ClasProdPerigDeParaItem>();

	// Filled from the GEN_class_prod_perig_depara sequence on first save, so it is null on a
	// header that has not been persisted.
	@Id
	@Column(name = "ID_class_prod_perig_depara")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_class_prod_perig_depara")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Pessoa", field = "pessoa.nome"),
			@QueryFieldFinder(name = "CNPJ Pessoa", field = "pessoa.complemento.cnpj") })
	@ForeignKey(name = "FK_clas_prod_per_depara_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(final Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	// Adding an item to this list is not enough, because mappedBy makes the item's
	// classProdPerigDePara reference decide its foreign key. DELETE_ORPHAN deletes an item's row
	// when the item is removed from this list.
	@OneToMany(mappedBy = "classProdPerigDePara")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<ClasProdPerigDeParaItem> getDePara() {
		return dePara;
	}

	// With delete-orphan, Hibernate tracks the list instance it loaded. On a loaded header, change
	// that list in place rather than passing a new one here.
	public void setDePara(List<ClasProdPerigDeParaItem> dePara) {
		this.dePara = dePara;
	}
	
	// Compares only identificadores. Two unsaved headers both have null ids and so compare equal,
	// because EqualsBuilder treats two nulls as equal.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ClasProdPerigDePara)) {
			return false;
		}
		ClasProdPerigDePara castOther = (ClasProdPerigDePara) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	// Built from the same single field as equals, so equal headers always share a hash code.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	// A plain mapped column with no @Version, so its value is whatever a caller last set through
	// the setter.
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
