/*
 * Maps a parameter record in PARAM_COD_AUX_PROD: a formula text plus three child lists of types,
 * especies and sub-especies. Because @Id sits on a getter, the persistence provider reads and
 * writes state through the getters and setters rather than the fields, so mapping annotations must
 * go on getters. The child rows hold the foreign key, so a child added to one of the lists is
 * stored as linked only when its own paramCodAuxProduto is also set to this record. Equality
 * follows the database id once both sides have one, and object identity before that.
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

@Entity
@Table(name = "PARAM_COD_AUX_PROD")
@QueryClassFinder(name = "Parametrizacao Codigo Auxiliar Produto")
@DinamycReportClass(name = "Parametrizacao Codigo Auxiliar Produto")
public class ParamCodAuxProduto implements Serializable {

	/**
	 * Null until the GEN_PARAM_COD_AUX_PROD sequence assigns a value on persist; equals and
	 * hashCode both depend on it.
	 */
	private Long identificador;
	private Date dataCadastro;
	/**
	 * Serves as the optimistic-lock version: the provider sets it on each update and rejects an
	 * update whose stored value has changed since this copy was read.
	 */
	private Timestamp dataAtualizacao;
	private String formula;
	/**
	 * The lists start empty rather than null, so children can be added to a new record without a
	 * null check.
	 */
	private List<TipoParamCodAuxProduto> tipoParamCodAuxProduto = new ArrayList<TipoParamCodAuxProduto>();
	private List<ParamCodAuxProdutoEspecie> especies = new ArrayList<ParamCodAuxProdutoEspecie>();
	private List<ParamCodAuxProdutoSubEspecie> subEspecies = new ArrayList<ParamCodAuxProdutoSubEspecie>();

	@Id
	@Column(name = "ID_PARAM_COD_AUX_PROD")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_COD_AUX_PROD")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the day, so any time of day set here is gone after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The column holds up to 50 characters, and toString returns this value, so it is what lists
	 * and reports show for the record.
	 */
	@Column(name = "FORMULA", length = 50)
	@DinamycReportMethods(name = "Formula")
	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/**
	 * Each child list is read by its own select on first access. Cascade ALL saves or deletes the
	 * children together with this record, and DELETE_ORPHAN deletes a child as soon as it is taken
	 * out of the list.
	 */
	@OneToMany(mappedBy = "paramCodAuxProduto", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Tipos Parametrizacao Codigo Auxiliar")
	public List<TipoParamCodAuxProduto> getTipoParamCodAuxProduto() {
		return tipoParamCodAuxProduto;
	}

	public void setTipoParamCodAuxProduto(List<TipoParamCodAuxProduto> tipoParamCodAuxProduto) {
		this.tipoParamCodAuxProduto = tipoParamCodAuxProduto;
	}

	@OneToMany(mappedBy = "paramCodAuxProduto", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Especies Parametrizacao Codigo Auxiliar")
	public List<ParamCodAuxProdutoEspecie> getEspecies() {
		return especies;
	}

	public void setEspecies(List<ParamCodAuxProdutoEspecie> especies) {
		this.especies = especies;
	}

	@OneToMany(mappedBy = "paramCodAuxProduto", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "SubEspecies Parametrizacao Codigo Auxiliar")
	public List<ParamCodAuxProdutoSubEspecie> getSubEspecies() {
		return subEspecies;
	}

	public void setSubEspecies(List<ParamCodAuxProdutoSubEspecie> subEspecies) {
		this.subEspecies = subEspecies;
	}

	@Override
	public String toString() {
		// Returns null when no formula is set.
		return this.getFormula();
	}

	@Override
	public boolean equals(Object other) {
		// Null and objects of other types fail instanceof, so they return false.
		if (!(other instanceof ParamCodAuxProduto)) {
			return false;
		}
		// While either side is unsaved, this falls back to Object.equals, so an unsaved record
		// equals only itself.
		if (this.getIdentificador() == null || ((ParamCodAuxProduto) other).getIdentificador() == null) {
			return super.equals(other);
		}
		ParamCodAuxProduto castOther = (ParamCodAuxProduto) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved record gets the same hash from its null id, which is consistent because an
		// unsaved record is equal only to itself.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
