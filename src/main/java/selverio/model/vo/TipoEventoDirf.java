/*
 * Maps DIRF event types to tipo_evento_dirf, each identified by an identificador that the caller
 * assigns, since no generator is declared. A type holds a list of DeParaTipoEventoDirf links whose
 * foreign key lives on the link side (mappedBy tipoEventoDirf). Saves and deletes cascade to those
 * links, and links removed from the list are deleted as orphans. equals uses the id when both
 * sides have one and otherwise falls back to reference identity.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "tipo_evento_dirf")
@QueryClassFinder(name = "Tipo Evento DIRF")
@DinamycReportClass(name = "Tipo Evento DIRF")
public class TipoEventoDirf implements Serializable {
	
	private Long identificador;
	private String codigo;
	private String descricao;
	/**
	 * Starts as an empty ArrayList, so a freshly constructed instance can have links added without
	 * a null check.
	 */
	private List<DeParaTipoEventoDirf> eventos = new ArrayList<DeParaTipoEventoDirf>();
	private Short informarPlanoSaude = 0;

	@Id
	@Column(name = "ID_tipo_evento_dirf")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tipo Evento Dirf")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 5)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Because the mapping is mappedBy, adding a link to this list alone does not set the foreign
	 * key. Each link's tipoEventoDirf must also point back to this type.
	 */
	@OneToMany(mappedBy = "tipoEventoDirf")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<DeParaTipoEventoDirf> getEventos() {
		return eventos;
	}
	public void setEventos(List<DeParaTipoEventoDirf> eventos) {
		this.eventos = eventos;
	}

	@Override
	public String toString() {
		// Both codigo and descricao must be set to get "codigo-descricao": codigo "10" with
		// descricao "Exemplo" gives "10-Exemplo". Otherwise Object.toString supplies the class
		// name and hash.
		return (this.getDescricao() != null && this.getCodigo() != null) ? this.getCodigo() + "-" + this.getDescricao().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoEventoDirf)) {
			return false;
		}
		// If either id is null, Object.equals applies, so an unsaved instance equals only itself.
		if ((this.getIdentificador() == null) || (((TipoEventoDirf) other).getIdentificador() == null)) {
			return super.equals(other);
		}
		TipoEventoDirf castOther = (TipoEventoDirf) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 10 hashes to 17*37+10 = 639; a null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "informar_plano_saude")
	@DinamycReportMethods(name = "Informar Plano Saude")
	public Short getInformarPlanoSaude() {
		return informarPlanoSaude;
	}
	public void setInformarPlanoSaude(Short informarPlanoSaude) {
		this.informarPlanoSaude = informarPlanoSaude;
	}

}
