/*
 * Maps tipo_ajuste_ap_icms_difal to a JPA entity that holds a code and a description, plus a
 * registration date and an update timestamp. Identity is the sequence-generated identificador,
 * which equals and hashCode use alone, and toString shows the code and the description separated
 * by " - ".
 */
package selverio.model.vo;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "tipo_ajuste_ap_icms_difal")
@DinamycReportClass(name = "Tipo Ajuste Apuracao ICMS Difal")
public class TipoAjusteApuracaoIcmsDifal implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_tipo_ajuste_ap_icms_difal", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tipo_ajuste_ap_icms_difal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="identificador", name="Identificador")	})
	@DinamycReportMethods(name = "Id. Tipo Ajuste Apuracao ICMS")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="codigo", name="Código")	})
	@DinamycReportMethods(name = "Codigo")
	@Column(name = "CODIGO", length = 8)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="descricao", name="Descrição")	})
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		return this.getCodigo() + " - " + this.getDescricao();
	}

	/**
	 * Equality depends only on identificador, so two unsaved instances, both with null ids, are
	 * equal under EqualsBuilder, while a null or foreign argument gives false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoAjusteApuracaoIcmsDifal)) {
			return false;
		}
		TipoAjusteApuracaoIcmsDifal castOther = (TipoAjusteApuracaoIcmsDifal) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Nothing in this class fills dataCadastro; it is stored as whatever the caller set, including
	 * null.
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
