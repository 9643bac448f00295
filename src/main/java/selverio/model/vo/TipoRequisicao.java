/*
 * JPA entity for table TIPO_REQUISICAO with an application-assigned identificador, a required
 * descricao, a gerarBlocoKSpedFiscal flag stored as a Short and a version timestamp. Mapping is on
 * the getters, so the provider works through these accessors. Equality uses identificador when
 * both sides have one and otherwise falls back to identity; toString shows descricao.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_REQUISICAO")
@DinamycReportClass(name = "Tipo Requisicao")
public class TipoRequisicao implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * New instances start at 0 for this flag until a stored value is loaded.
	 */
	private Short gerarBlocoKSpedFiscal = 0;
	private java.sql.Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_TIPO_REQUISICAO", unique = true)
	@DinamycReportMethods(name = "Id. Tipo Requisição")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Codigo"))
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", nullable = false)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "GERAR_BLOCO_K_SPED_FISCAL")
	@DinamycReportMethods(name = "Gerar Bloco K Sped Fiscal")
	public Short getGerarBlocoKSpedFiscal() {
		return gerarBlocoKSpedFiscal;
	}

	public void setGerarBlocoKSpedFiscal(Short gerarBlocoKSpedFiscal) {
		this.gerarBlocoKSpedFiscal = gerarBlocoKSpedFiscal;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public String toString() {
		return (getDescricao() != null) ? getDescricao() : super.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof TipoRequisicao))
			return false;
		if ((this.getIdentificador() != null)
				&& (((TipoRequisicao) obj).getIdentificador() != null)) {
			final TipoRequisicao castOther = (TipoRequisicao) obj;
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		// With a null identificador on either side, only the same instance counts as equal, while
		// hashCode still reads the null key and gives 629.
		return super.equals(obj);
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
