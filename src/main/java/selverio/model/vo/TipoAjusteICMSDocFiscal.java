/*
 * Maps TIPO_Ajuste_icms_doc_fiscal to a JPA entity whose adjustment code is split over seven short
 * columns, from codigo_uf through cod_ajuste_icms. The codigo property is not stored. Hibernate
 * computes it from those columns with an SQL @Formula, so it only reflects edits after the row is
 * read again. Identity is the sequence-generated identificador. toString rebuilds the code in
 * memory from the seven fields and then appends the usual observation.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Formula;

@Entity
@Table(name = "TIPO_Ajuste_icms_doc_fiscal")
@QueryClassFinder(name="Tipo Ajust ICMS Doc. Fiscal")
@DinamycReportClass(name = "Tipo Ajust ICMS Doc. Fiscal")
public class TipoAjusteICMSDocFiscal implements Serializable {

	private Long identificador;

	private String codigoUF;
	private String codReflexoApIcms;
	private String tipoApuracao;
	private String codResponsabilidade;
	private String codInfluenciaRecol;
	private String origemTributacao;
	private String codAjusteIcms;
	private String descricao;

	/**
	 * The observation properties are mapped through getOBSUsual, getOBSLivro and getOBSCompl,
	 * because with property access the getter names, not these field names, define the properties.
	 */
	private String oBSUsual;
	private String oBSLivro;
	private String oBSCompl;
	private String codigo;

	@Id
	@Column(name="id_TIPO_Aj_icms_doc_fiscal")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_AJ_ICMS_DOC_FISCAL")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador", length=20)	})
	@DinamycReportMethods(name = "Id. Tipo Ajuste ICMS Doc. Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate evaluates this SQL expression when it selects the row and never writes a formula
	 * property. With the column widths below (2+1+1+1+1+1+3), the joined code is at most 10
	 * characters; for example "XY", "1", "2", "3", "4", "5" and "678" give "XY12345678".
	 */
	@Formula("codigo_uf || cod_reflexo_ap_icms || tipo_apuracao || cod_responsabilidade || co_influencia_recol || origem_tributacao || cod_ajuste_icms")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo", length=40)	})
	@DinamycReportMethods(name = "Codigo")
	@Column(name = "CODIGO")
	public String getCodigo() {
		return this.codigo;
	}
	
	/**
	 * Each part column gets a fixed width for schema generation; the setters store the text as
	 * given, with no padding or length check.
	 */
	@Column(name="codigo_uf", length=2)
	@DinamycReportMethods(name="Codigo UF")
	public String getCodigoUF() {
		return codigoUF;
	}
	public void setCodigoUF(String codigoUF) {
		this.codigoUF = codigoUF;
	}
	
	@Column(name="cod_reflexo_ap_icms", length=1)
	@DinamycReportMethods(name="Cod. Reflexo ICMS")
	public String getCodReflexoApIcms() {
		return codReflexoApIcms;
	}
	public void setCodReflexoApIcms(String codReflexoApIcms) {
		this.codReflexoApIcms = codReflexoApIcms;
	}
	
	@Column(name="tipo_apuracao", length=1)
	@DinamycReportMethods(name="Tipo Apuracao")
	public String getTipoApuracao() {
		return tipoApuracao;
	}
	public void setTipoApuracao(String tipoApuracao) {
		this.tipoApuracao = tipoApuracao;
	}
	
	@Column(name="cod_responsabilidade", length=1)
	@DinamycReportMethods(name="Cod. Responsabilidade")
	public String getCodResponsabilidade() {
		return codResponsabilidade;
	}
	public void setCodResponsabilidade(String codResponsabilidade) {
		this.codResponsabilidade = codResponsabilidade;
	}
	
	/**
	 * The column is spelled co_influencia_recol here and in the formula on getCodigo, so renaming
	 * it means changing both places.
	 */
	@Column(name="co_influencia_recol", length=1)
	@DinamycReportMethods(name="Cod. Influencia Recol.")
	public String getCodInfluenciaRecol() {
		return codInfluenciaRecol;
	}
	public void setCodInfluenciaRecol(String codInfluenciaRecol) {
		this.codInfluenciaRecol = codInfluenciaRecol;
	}
	
	@Column(name="origem_tributacao", length=1)
	@DinamycReportMethods(name="Origem Tributacao")
	public String getOrigemTributacao() {
		return origemTributacao;
	}
	public void setOrigemTributacao(String origemTributacao) {
		this.origemTributacao = origemTributacao;
	}
	
	@Column(name="cod_ajuste_icms", length=3)
	@DinamycReportMethods(name="Cod. Ajuste ICMS")
	public String getCodAjusteIcms() {
		return codAjusteIcms;
	}
	public void setCodAjusteIcms(String codAjusteIcms) {
		this.codAjusteIcms = codAjusteIcms;
	}

	@Column(name="DESCRICAO", length=400)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao", length=100)	})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Null or any other type fails instanceof and gives false; otherwise only identificador is
	 * compared, and two null ids count as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoAjusteICMSDocFiscal))
			return false;
			TipoAjusteICMSDocFiscal castOther = (TipoAjusteICMSDocFiscal) other;
		if (castOther == null) {
			return false;
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	/**
	 * Reads the part fields directly instead of codigo, so it shows unsaved edits. With the parts
	 * above and a usual observation "Nota" it returns "(XY12345678)Nota", and a null part or
	 * observation prints as "null".
	 */
	@Override
	public String toString() {		
		return "(" + codigoUF + codReflexoApIcms + tipoApuracao + codResponsabilidade + codInfluenciaRecol + origemTributacao + codAjusteIcms + ")" + getOBSUsual();
	}

	/**
	 * Hashes identificador only, to agree with equals, so the result changes when the id is first
	 * assigned.
	 */
	@Override
	public int hashCode() {

		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name="OBS_USUAL", length = 300)
	@DinamycReportMethods(name = "Obs. Usual")
	public String getOBSUsual() {
		return oBSUsual;
	}

	public void setOBSUsual(String descUsual) {
		oBSUsual = descUsual;
	}

	@Column(name="OBS_LIVRO", length = 300)
	@DinamycReportMethods(name = "Obs. Livro")
	public String getOBSLivro() {
		return oBSLivro;
	}

	public void setOBSLivro(String descLivro) {
		oBSLivro = descLivro;
	}

	@Column(name="OBS_COMPLEMENTAR_AJ", length = 300)
	@DinamycReportMethods(name = "Obs. Compl.")
	public String getOBSCompl() {
		return oBSCompl;
	}

	public void setOBSCompl(String descCompl) {
		oBSCompl = descCompl;
	}

	/**
	 * Only changes the in-memory value, because the formula mapping keeps codigo out of inserts
	 * and updates.
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
