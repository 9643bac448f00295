/*
 * Maps a state row of table uf to a JPA entity whose persistent state is read through its getters,
 * since the mapping annotations sit on them, and links each state to its country through column
 * id_pais. The search annotations on the getters name the properties a query finder may filter on,
 * and toString gives the abbreviation for display.
 */
package endereco.vo;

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

/**
 * State (unidade federativa) entity mapped to table "uf" of the address database, with its
 * abbreviation and IBGE code, searchable by description and abbreviation.
 */
@Entity
@Table(name="uf")
@QueryClassFinder(name="Unidade Federativa")
public class UnidadeFederativaEnd implements Serializable{

	private Integer identificador;
	private String descricao;
	private String sigla;
	private String codigoIBGE;
	private PaisEnd pais;

	/**
	 * The identifier comes from the database sequence GEN_UF through the generator named sequence,
	 * so it stays null on a new object until the entity is persisted.
	 */
	@Id
	@Column(name="id_uf")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_UF")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador",name="Identificador")})
	public Integer getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}

	@Column(name="descricao")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="descricao",name="Descricao")})
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * length=2 sizes the column for a two-letter abbreviation when the schema is generated; the
	 * setter itself does not check the length.
	 */
	@Column(name="sigla", length=2)
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="sigla",name="Sigla")})
	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	@Column(name="cod_ibge")
	public String getCodigoIBGE() {
		return codigoIBGE;
	}

	public void setCodigoIBGE(String codigoIBGE) {
		this.codigoIBGE = codigoIBGE;
	}

	@ManyToOne
	@JoinColumn(name="id_pais")
	public PaisEnd getPais() {
		return pais;
	}

	public void setPais(PaisEnd pais) {
		this.pais = pais;
	}

	/**
	 * Returns the raw abbreviation, which is null while it is unset.
	 */
	public String toString() {
		return sigla;
	}
}
