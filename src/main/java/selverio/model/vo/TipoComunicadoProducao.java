/*
 * Maps TIPO_COMUNICADO_PRODUCAO as a JPA entity holding a required description, a short flag
 * column and a timestamp used for optimistic locking. Property access follows from @Id on the
 * getter, so the provider goes through the getters and setters. Comparisons use identificador when
 * both sides have one and object identity otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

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
@Table(name = "TIPO_COMUNICADO_PRODUCAO")
@DinamycReportClass(name = "Tipo Comunicado Producao")
public class TipoComunicadoProducao implements Serializable{
	
	private Long identificador;
	private String descricao;
	/**
	 * Defaults to 0, so a new entity stores 0 in GERAR_BLOCO_K_SPED_FISCAL unless a value is set.
	 */
	private Short gerarBlocoKSpedFiscal = 0;
	private Timestamp dataAtualizacao;
	
	@Id   
	@Column(name = "ID_TIPO_COMUNICADO_PRODUCAO", unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_COMUNICADO_PRODUCAO")
	@QueryFieldsFinder(
			fields	= {@QueryFieldFinder(
					field	= "identificador",
					name	= "Codigo"
			)}
			)
	@DinamycReportMethods(name="Id. Tipo Comunicado Producao")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * nullable = false means a row without a description is rejected, so set it before persisting.
	 */
	@DinamycReportMethods(name="Descricao")
	@QueryFieldsFinder(
			fields	= {@QueryFieldFinder(
					field = "descricao",
					name = "Descricao"
			)}
	)
	@Column(name = "DESCRICAO", nullable = false, length = 100)
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@DinamycReportMethods(name="Gerar Bloco K Sped Fiscal")
	@Column(name = "GERAR_BLOCO_K_SPED_FISCAL")
	public Short getGerarBlocoKSpedFiscal() {
		return gerarBlocoKSpedFiscal;
	}

	public void setGerarBlocoKSpedFiscal(Short gerarBlocoKSpedFiscal) {
		this.gerarBlocoKSpedFiscal = gerarBlocoKSpedFiscal;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")	
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		// Falls back to Object.toString when the description is null, so this never returns null.
		return getDescricao() != null ? getDescricao().toString() : super.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Non-instances, including null, are unequal; when either side lacks an id only the same
		// object matches, and otherwise ids alone decide, so id 3 equals id 3 even with different
		// descriptions.
		if (!(obj instanceof TipoComunicadoProducao))
			return false;
		else if(getIdentificador() == null || ((TipoComunicadoProducao) obj).getIdentificador() == null)
			return super.equals(obj);
			
		TipoComunicadoProducao castOther = (TipoComunicadoProducao) obj;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
