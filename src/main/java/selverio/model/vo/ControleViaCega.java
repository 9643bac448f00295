/*
 * Maps a persisted header record for a company with a numeric type code and a list of
 * ItemControleViaCega rows, each of which points back through its controleViaCega property.
 * Mapping is on the getters, so state moves through the getter/setter pairs. Company, type and
 * creation date are declared not-nullable and must hold values before a save, while the provider
 * fills the version timestamp. Every persistence operation on the header cascades to its items,
 * and items dropped from the list are deleted.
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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "CONTROLE_VIA_CEGA")
@QueryClassFinder(name = "Controle Via Cega")
@DinamycReportClass(name = "Controle Via Cega")
public class ControleViaCega implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Defaults to 0, so a new record satisfies the not-null TIPO column without an explicit call
	 * to setTipo.
	 */
	private Short tipo = 0;

	private List<ItemControleViaCega> itemControleViaCega = new ArrayList<ItemControleViaCega>();

	/**
	 * Serves as the optimistic-lock version. It is set on insert and advanced on each update, and
	 * a stale value makes the update fail rather than overwrite another change.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The join column is not-nullable, so a record without a company cannot be stored. Loading is
	 * lazy and needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_cont_via_cega_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Id
	@Column(name = "ID_CONTROLE_VIA_CEGA")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_VIA_CEGA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "TIPO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipo", name = "Tipo de Solicitação") })
	@DinamycReportMethods(name = "Tipo")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	/**
	 * With orphan deletion, an item removed from this list is deleted from the database at the
	 * next flush. On a managed instance, change the list in place rather than passing a new list
	 * to the setter. Hibernate tracks the collection instance it loaded and rejects one that is no
	 * longer referenced.
	 */
	@OneToMany(mappedBy = "controleViaCega", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Controle Via Cega")
	public List<ItemControleViaCega> getItemControleViaCega() {
		return itemControleViaCega;
	}

	/**
	 * The provider uses this to install its own collection when loading; see the note above before
	 * calling it on a managed record.
	 */
	public void setItemControleViaCega(List<ItemControleViaCega> itemControleViaCega) {
		this.itemControleViaCega = itemControleViaCega;
	}

}
