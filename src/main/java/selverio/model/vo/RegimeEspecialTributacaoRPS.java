/*
 * Maps the reg_especial_trib_rps table as a JPA entity: a sequence-generated identifier, a
 * description of up to 100 characters, a code of up to two characters, a registration date and a
 * version timestamp. Identifier, description and code are exposed to the query finder, and every
 * property to the dynamic reports. Instances print as code and description joined by a dash and
 * compare by identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "reg_especial_trib_rps")
@QueryClassFinder(name = "Regime Especial Tributacao RPS")
@DinamycReportClass(name = "Regime Especial Tributacao RPS")
public class RegimeEspecialTributacaoRPS implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;	
	private Timestamp dataAtualizacao;
	/**
	 * Held as text in a two-character column, so a code such as "01" keeps its leading zero.
	 */
	private String codigo;
	
	
	@Id
	@Column(name = "ID_reg_especial_trib_rps", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_reg_especial_trib_rps")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@DinamycReportMethods(name = "descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * TemporalType.DATE keeps only the day, so any time of day in the Date is dropped when stored.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data de cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The provider renews this version timestamp on each update and rejects an update made from an
	 * older copy.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@DinamycReportMethods(name = "codigo")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "codigo", name = "Codito"))
	@Column(name = "CODIGO", length = 2)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Joins code and description with a dash, for example codigo "01" and descricao "Abc" give
	 * "01-Abc"; a missing part prints as the text null.
	 */
	@Override
	public String toString() {
		return  getCodigo()+ "-" + getDescricao();
	}

	/**
	 * Equality uses only the identifier, so instances whose identifier is still null all compare
	 * equal.
	 */
	@Override
	public boolean equals(Object other){
		if (!(other instanceof RegimeEspecialTributacaoRPS)) return false;
		RegimeEspecialTributacaoRPS castOther = (RegimeEspecialTributacaoRPS) other;
		if (castOther == null)
			return false;		
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
