/*
 * Maps one row of clas_prod_predominanteCte, a named classification owned by an Empresa that
 * groups ProdutoPredominanteCte records. Hibernate reads the mapping from the getters and uses
 * dataAtualizacao as an optimistic-lock version. Save and merge cascade to the grouped products,
 * but delete does not. The product side holds the foreign key, so each ProdutoPredominanteCte must
 * reference this classification for the link to be written.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "clas_prod_predominanteCte")
@QueryClassFinder(name = "Classificacao Prod. Predominante Cte")
@DinamycReportClass(name = "Classificacao Prod. Predominante Cte")
public class ClasProdPredominanteCte implements Serializable {
	
	private Long identificador;
	private String nome;
	private Empresa empresa;
	
	private Date dataCadastro;
	
	private Timestamp dataAtualizacao;
	
	/**
	 * Initialised empty so products can be gathered before the first save.
	 */
	private List<ProdutoPredominanteCte> produtoPredominanteCte = new ArrayList<ProdutoPredominanteCte>();

	@Id
	@Column(name = "ID_clas_prod_predominanteCte", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_clas_prod_predominanteCte")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * unique = true applies across all rows, not per Empresa, so no two rows may carry the same
	 * name. The column is also not nullable, so a name must be set before insert.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição") })
	@Column(name = "NOME", unique = true, nullable = false, length = 100)
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	/**
	 * Loaded lazily, so Hibernate may hand back a proxy. Reading its fields after the session
	 * closes fails with a LazyInitializationException. The join column is not nullable, so an
	 * Empresa must be set before the insert.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_clas_prod_pred_cte_emp")
	public Empresa getEmpresa() {
		return empresa;
	}

	/**
	 * TemporalType.DATE stores only the day, so any time of day in the Date is lost after a save
	 * and reload.
	 */
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setIdentificador(final Long idEspecie) {
		this.identificador = idEspecie;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Returns the name unchanged, so it returns null when no name has been set.
	 */
	public String toString() {
		return nome;
	}

	/**
	 * Equal when identificadores match, including two unsaved instances whose ids are both null.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ClasProdPredominanteCte)) {
			return false;
		}
		ClasProdPredominanteCte castOther = (ClasProdPredominanteCte) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Cascade covers persist, merge and save-update only. Removing a product from this list does
	 * not delete it, and deleting the classification does not delete the product rows.
	 */
	@OneToMany(mappedBy = "clasProdPredominanteCte")
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Produto Predominante Cte")
	public List<ProdutoPredominanteCte> getProdutoPredominanteCte() {
		return produtoPredominanteCte;
	}

	public void setProdutoPredominanteCte(List<ProdutoPredominanteCte> produtoPredominanteCte) {
		this.produtoPredominanteCte = produtoPredominanteCte;
	}
}
