/*
 * Maps a DAPI movement line to linha_movimento_dapi: a short code, a description and the Cfop
 * entries that point to it. toString joins code and description for display. No equals or hashCode
 * is declared, so instances compare by identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@QueryClassFinder(name = "linha movimento dapi")
@Entity
@Table(name = "linha_movimento_dapi")
@DinamycReportClass(name = "Linha Movimento DAPI")
public class LinhaMovimentoDAPI implements Serializable{

	/**
	 * No generator is mapped for this key, so the identifier must be assigned before the record is
	 * persisted.
	 */
	private Long identificador;
	private String descricao;
	private String linhaDapi;
	private List<Cfop> cfops = new ArrayList<Cfop>();

	@Id
	@Column(name = "id_linha_movimento_dapi")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador", length = 100) })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 250)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao", length = 100) })
	@DinamycReportMethods(name = "descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Each Cfop holds the foreign key through its tipoMovimentoDAPI field; saves and merges
	 * cascade to the listed Cfops, but deleting the line does not delete them.
	 */
	@OneToMany(mappedBy = "tipoMovimentoDAPI")
	@Cascade({ CascadeType.MERGE, CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "CFOPs")
	public List<Cfop> getCfops() {
		return cfops;
	}

	public void setCfops(List<Cfop> cfops) {
		this.cfops = cfops;
	}

	@Column(name = "linha_dapi", length = 3)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "linhaDapi", name = "Codigo DAPI", length = 2) })
	@DinamycReportMethods(name = "Codigo DAPI")
	public String getLinhaDapi() {
		return linhaDapi;
	}

	public void setLinhaDapi(String linhaDapi) {
		this.linhaDapi = linhaDapi;
	}

	@Override
	public String toString() {
		// For example, linhaDapi "12" and descricao "Saidas" give "12 - Saidas"; a null field is
		// printed as "null".
		return this.linhaDapi + " - " + this.descricao;
	}
}
