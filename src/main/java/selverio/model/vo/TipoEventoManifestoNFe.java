/*
 * Maps NF-e manifest event types to tipo_evt_manifesto_nfe with a caller-assigned identificador, a
 * descricao of up to 100 characters and a codEvento of up to 6 characters. equals compares ids
 * when both are present and otherwise falls back to reference identity. hashCode uses the id
 * alone, and toString returns descricao.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "tipo_evt_manifesto_nfe")
@QueryClassFinder(name = "Tipo Evento Manifesto Nfe")
@DinamycReportClass(name = "Tipo Evento Manifesto Nfe")
public class TipoEventoManifestoNFe implements Serializable {

	private Long identificador;
	private String descricao;
	private String codEvento;

	@Id
	@Column(name = "ID_tipo_evt_manifesto_nfe")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "descricao", length = 100)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@DinamycReportMethods(name = "Codigo Evento")
	@Column(name = "cod_evento", length = 6)
	public String getCodEvento() {
		return codEvento;
	}
	public void setCodEvento(String codEvento) {
		this.codEvento = codEvento;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TipoEventoManifestoNFe)) {
			return false;
		}

		TipoEventoManifestoNFe vo = (TipoEventoManifestoNFe) obj;
		// With a null id on either side, Object.equals decides, so unsaved instances are equal
		// only to themselves.
		if ((this.getIdentificador() == null) || (vo.getIdentificador() == null)) {
			return super.equals(obj);
		}

		return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Consistent with equals: id 2 hashes to 17*37+2 = 631, and a null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		return this.descricao;
	}
		
}
